package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Index of field editors by station name, frequency and column label.
 */
public class StationIndex {

    public StationIndex(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds name -> frequency -> key -> editor. A null names or freqs list is stored under a null
     * key at that level, and find() uses that key as the generic fallback.
     */
    public void addEntries(List names, List freqs, String key, FieldEditor editor) {
        for (Iterator it = names != null ? names.iterator() : Collections.singleton(null).iterator(); it.hasNext();) {
            String name = (String)it.next();
            HashMap nameMap = (HashMap)entries.get(name);
            if(nameMap == null) {
                // Create map for this name if not exists
                nameMap = new HashMap();
                entries.put(name, nameMap);
            }

            for (Iterator itf = freqs != null ? freqs.iterator() : Collections.singleton(null).iterator(); itf.hasNext();) {
                Double freq = (Double)itf.next();
                HashMap freqMap = (HashMap)nameMap.get(freq);
                if(freqMap == null) {
                    // Create map for this freq if not exists
                    freqMap = new HashMap();
                    nameMap.put(freq, freqMap);
                }

                // The first editor registered for a name, frequency and key wins. Later ones are
                // ignored.
                if(!freqMap.containsKey(key)) {
                    // Add editor only if none exists for this key yet
                    freqMap.put(key, editor);
                }
            }
        }
    }

    public FieldEditor find(StationColumn column) {
        String name = column.getFirstLabel();
        // The column's frequency must be a Flag, or this cast throws.
        final Flag flag = (Flag)column.getFrequency();
        final String key = column.getSite();

        HashMap freqMap = null;
        double frequency = flag.getValue();
        // Medium wave band frequencies
        if(522 <= frequency && frequency <= 1620) {
            freqMap = (HashMap)entries.get("MW");
        }

        // Find in node for station name
        if(freqMap == null) {
            // HashMap order is unspecified, so when several names match, which one is used is not
            // fixed. The null key is skipped because it is only the generic fallback.
            for(Iterator it = entries.keySet().iterator(); it.hasNext();) {
                String nodeName = (String)it.next();
                if(nodeName == null) {
                    continue;
                }

                if(namesMatch(name, nodeName)) {
                    freqMap = (HashMap)entries.get(nodeName);
                    break;
                }
            }
        }

        // Use generic freq map if station-specific freq map doesn't exist
        if(freqMap == null) {
            freqMap = (HashMap)entries.get(null);
            if(freqMap == null) {
                return null;
            }
        }

        // Find in node for station frequency
        HashMap keyMap = (HashMap)freqMap.get(new Double(flag.getValue()));
        if(keyMap == null) {
            // Use generic entry if frequency-specific entry doesn't exist
            keyMap = (HashMap)freqMap.get(null);
            if(keyMap == null) {
                return null;
            }
        }

        // Find editor for column label
        FieldEditor editor = (FieldEditor)keyMap.get(key);
        if(editor == null) {
            // An empty-string key acts as the catch-all label within the chosen frequency map.
            editor = (FieldEditor)keyMap.get("");
        }
        return editor;
    }

    /**
     * Checks whether a station name matches a node name by initials, containment or alternate names.
     */
    public static boolean namesMatch(String stationName, String nodeName) {
        // Initials of the station name, with and without "of"
        StringBuffer sb = new StringBuffer();
        StringBuffer sbOf = new StringBuffer();
        StringTokenizer st1 = new StringTokenizer(stationName, " ,().-");
        while(st1.hasMoreTokens()) {
            String word = st1.nextToken();
            String initial;
            // A two-letter upper-case word other than "OF" counts whole as its initial. "Voice of
            // Kenya" gives "VoK" and, without "of", "VK".
            if(word.length() == 2 && word.equals(word.toUpperCase()) && !"OF".equals(word.toUpperCase())) {
                initial = word;
            } else {
                initial = word.substring(0, 1);
            }
            sb.append(initial);
            if(!"of".equals(word.toLowerCase())) {
                sbOf.append(initial);
            }
        }
        if(sb.toString().equalsIgnoreCase(nodeName) ||
           sbOf.toString().equalsIgnoreCase(nodeName))
        {
            return true;
        }

        // Station name contains node name, with "R" expanded to "Radio"
        StringBuffer sbn = new StringBuffer();
        StringTokenizer stn = new StringTokenizer(nodeName, " .");
        while(stn.hasMoreTokens()) {
            String word = stn.nextToken();
            if("R".equals(word)) {
                word = "Radio";
            }
            if(sbn.length() != 0) {
                sbn.append(' ');
            }
            sbn.append(word);
        }
        String expandedName = sbn.toString();
        // Names of two characters or fewer are not matched by containment. For example, "R
        // Nacional" is searched as "Radio Nacional".
        if(2 < expandedName.length() && stationName.toLowerCase().indexOf(expandedName.toLowerCase()) != -1) {
            return true;
        }

        // Compare ignoring differences of spaces and dashes
        sb = new StringBuffer();
        // Unlike the other checks, this comparison is case-sensitive.
        st1 = new StringTokenizer(stationName, " -");
        while(st1.hasMoreTokens()) {
            if(sb.length() != 0) {
                sb.append(' ');
            }
            sb.append(st1.nextToken());
        }
        StringBuffer sb2 = new StringBuffer();
        StringTokenizer st2 = new StringTokenizer(nodeName, " -");
        while(st2.hasMoreTokens()) {
            if(sb2.length() != 0) {
                sb2.append(' ');
            }
            sb2.append(st2.nextToken());
        }
        if(sb2.toString().equals(sb.toString())) {
            return true;
        }

        // Alternate name
        String altName = getAlternateName(nodeName);
        if(altName != null && stationName.toLowerCase().indexOf(altName.toLowerCase()) != -1) {
            return true;
        }

        // Station name contains node name
        if(2 < nodeName.length() && stationName.toLowerCase().indexOf(nodeName.toLowerCase()) != -1) {
            return true;
        }

        return false;
    }

    public static String getAlternateName(String stationName) {
        String altName = null;
        if("ERT Makedonias".equals(stationName)) {
            altName = "ERT Makedonia";
        } else if("RTM".equals(stationName)) {
            altName = "RTV du Maroc";
        } else if("Radio Oman".equals(stationName)) {
            altName = "Sultanate";
        }
        return altName;
    }

    public String name;

    public Map entries = new HashMap();
}
