/*
 * Extends the base options pane with a home location panel under the user info section, a gantt
 * options panel filling the view panel, and a separate solar settings tab. These panels are
 * created in buildDialog, so loading, saving and locale changes need buildDialog to have run
 * first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.Box;

/**
 *  Options pane with an additional tab for solar settings
 */
public final class SolarOptionsPane extends OptionsPaneBase {
  private HomeLocationPanel homeLocationPanel;
  private GanttOptionsPanel ganttOptionsPanel;
  private SolarSettingsPanel solarTab;

  public SolarOptionsPane(MainWindow window) {
    super(window);
  }

  public void initContent() {
  }

  public void buildDialog() {
    super.buildDialog();
    homeLocationPanel = new HomeLocationPanel();
    userInfoPanel.add(homeLocationPanel);
    userInfoPanel.add(Box.createVerticalGlue());
    ganttOptionsPanel = new GanttOptionsPanel();
    viewPanel.setLayout(new BorderLayout());
    viewPanel.add(ganttOptionsPanel, BorderLayout.CENTER);
    solarTab = new SolarSettingsPanel();
    tabs.addTab(LocalizedText.stripMnemonic("options.solar.tab.title"),
        solarTab);
  }

  public void loadPreferences(Preferences prefs, boolean reset) {
    // Base settings load first, then the added panels; savePreferences handles the added panels in
    // reverse order and the base last.
    super.loadPreferences(prefs, reset);
    ganttOptionsPanel.loadSettings(prefs, reset);
    homeLocationPanel.loadFrom(prefs, reset);
    solarTab.readSettings(prefs, reset);
  }

  public void savePreferences(Preferences prefs) {
    solarTab.writeSettings(prefs);
    homeLocationPanel.saveTo(prefs);
    ganttOptionsPanel.saveSettings(prefs);
    super.savePreferences(prefs);
  }

  public void changeLocale(Locale oldLocale, Locale newLocale) {
    super.changeLocale(oldLocale, newLocale);
    // The tab is found by its component, so its title is updated wherever the tab sits.
    tabs.setTitleAt(tabs.indexOfComponent(solarTab),
        LocalizedText.stripMnemonic("options.solar.tab.title"));
  }
}
