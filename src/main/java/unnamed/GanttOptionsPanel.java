/*
 * Shows three checkboxes for the gantt view's on-now icons, current-time line and tooltips, and
 * copies their states to and from user preferences. The boxes are created and placed at fixed
 * positions, then given context-help IDs. loadSettings and saveSettings use the same three
 * preference keys.
 */
package unnamed;

import javax.help.CSH;
import javax.swing.JPanel;

/**
 * A panel containing options for the gantt.
 */
public final class GanttOptionsPanel extends JPanel {

  private LocalizedCheckBox onNowBox;
  private LocalizedCheckBox tooltipBox;
  private LocalizedCheckBox timeNowBox;



  //--------------------------------------------------------------------------

  /**
   * Constructs the panel.
   */
  public GanttOptionsPanel() {
    super();
    // The boxes must exist before the help IDs below are attached to them.
    initComponents();
    CSH.setHelpIDString(onNowBox, "csh.dialog.options.view.now.icons");
    CSH.setHelpIDString(timeNowBox, "csh.dialog.options.view.now.line");
    CSH.setHelpIDString(tooltipBox, "csh.dialog.options.view.gantt.tooltip");
  }


  private void initComponents() {
    onNowBox = new LocalizedCheckBox();
    timeNowBox = new LocalizedCheckBox();
    tooltipBox = new LocalizedCheckBox();

    // With no layout manager, each box keeps the bounds set below, stacked 20 pixels apart.
    setLayout(null);

    onNowBox.setKey("options.station.gantt.onnow");
    add(onNowBox);
    onNowBox.setBounds(10, 10, 370, 24);

    timeNowBox.setKey("options.station.gantt.timenow");
    add(timeNowBox);
    timeNowBox.setBounds(10, 30, 246, 24);

    tooltipBox.setKey("options.station.gantt.tooltip");
    add(tooltipBox);
    tooltipBox.setBounds(10, 50, 296, 24);
  }


  /**
   * Selects checkboxes per the saved user preferences.
   */
  public void loadSettings(Preferences prefs, boolean reset) {
    boolean on;
    // Each option defaults to selected when no value has been saved; the reset argument does not
    // change this.
    on = prefs.getBoolean("station.gantt.onnow.visible", true);
    onNowBox.setSelected(on);
    on = prefs.getBoolean("station.gantt.timenow.visible", true);
    timeNowBox.setSelected(on);
    on = prefs.getBoolean("station.gantt.tooltip.visible", true);
    tooltipBox.setSelected(on);
  }


  public void saveSettings(Preferences prefs) {
    // These keys match those read by loadSettings, so a saved state is restored on the next load.
    prefs.putBoolean("station.gantt.onnow.visible", onNowBox.isSelected());
    prefs.putBoolean("station.gantt.timenow.visible", timeNowBox.isSelected());
    prefs.putBoolean("station.gantt.tooltip.visible", tooltipBox.isSelected());
  }
}
