/*
 * Radio button whose caption comes from a translation key. refreshText translates the key, finds
 * the mnemonic marker position, strips that character and applies the text, mnemonic and underline
 * index. Each instance registers itself with LocaleListenerRegistry, and changeLocale rebuilds the
 * caption. The button keeps its size locked to its preferred size whenever its bounds are set or
 * its text changes.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.JRadioButton;

public final class LabeledRadioButton extends JRadioButton implements LocaleListener {

   private String labelKey;

   public LabeledRadioButton() {
      this("empty");
   }

   /**
    * Registration comes after setLabelKey, so the caption is already built when the registry first
    * holds this button.
    */
   public LabeledRadioButton(String labelKey) {
      super();
      setLabelKey(labelKey);
      LocaleListenerRegistry.getInstance().register(this);
   }

   public void setLabelKey(String labelKey) {
      this.labelKey = labelKey;
      refreshText();
   }

   public String getLabelKey() {
      return labelKey;
   }

   public void refreshText() {
      String value = LocalizedText.translate(getLabelKey());
      int index = LocalizedText.findMnemonicIndex(value);
      char mnemonic = LocalizedText.getMnemonicChar(value, index);
      value = LocalizedText.removeCharAt(value, index);
      setText(value);
      setMnemonic(mnemonic);
      setDisplayedMnemonicIndex(index);
      resizeToPreferredSize();
   }

   public void changeLocale(Locale oldLocale, Locale newLocale) {
      refreshText();
   }

   /**
    * Position is taken from the caller; width and height are replaced at once by the preferred
    * size.
    */
   public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      resizeToPreferredSize();
   }

   public void resizeToPreferredSize() {
      Rectangle bounds = getBounds();
      Dimension size = getPreferredSize();
      bounds.width = size.width;
      bounds.height = size.height;
      // Calls super.setBounds directly, because going through the overridden setBounds would call
      // this method again without end.
      super.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
   }

}
