package unnamed;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.Box;

/**
 *  Options pane with an additional tab for solar settings
 */
public final class SolarOptionsPane extends OptionsPaneBase {
  private HomeLocationPanel soundPanel;
  private GanttOptionsPanel previewPanel;
  private SolarSettingsPanel solarTab;

  public SolarOptionsPane(MainWindow Window) {
    super(Window);
  }

  public void initContent() {
  }

  public void buildDialog() {
    super.buildDialog();
    soundPanel = new HomeLocationPanel();
    userInfoPanel.add(soundPanel);
    userInfoPanel.add(Box.createVerticalGlue());
    previewPanel = new GanttOptionsPanel();
    viewPanel.setLayout(new BorderLayout());
    viewPanel.add(previewPanel, BorderLayout.CENTER);
    solarTab = new SolarSettingsPanel();
    tabs.addTab(LocalizedText.stripMnemonic("options.solar.tab.title"),
        solarTab);
  }

  public void loadPreferences(Preferences Model, boolean Adjusting) {
    super.loadPreferences(Model, Adjusting);
    previewPanel.loadSettings(Model, Adjusting);
    soundPanel.loadFrom(Model, Adjusting);
    solarTab.readSettings(Model, Adjusting);
  }

  public void savePreferences(Preferences Model) {
    solarTab.writeSettings(Model);
    soundPanel.saveTo(Model);
    previewPanel.saveSettings(Model);
    super.savePreferences(Model);
  }

  public void changeLocale(Locale Before, Locale After) {
    super.changeLocale(Before, After);
    tabs.setTitleAt(tabs.indexOfComponent(solarTab),
        LocalizedText.stripMnemonic("options.solar.tab.title"));
  }
}
