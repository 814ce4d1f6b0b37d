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

  public void buildButtons() {
    super.buildButtons();
    soundPanel = new HomeLocationPanel();
    contentBox.add(soundPanel);
    contentBox.add(Box.createVerticalGlue());
    previewPanel = new GanttOptionsPanel();
    centerPanel.setLayout(new BorderLayout());
    centerPanel.add(previewPanel, BorderLayout.CENTER);
    solarTab = new SolarSettingsPanel();
    tabbedPane.addTab(LocalizedText.stripMnemonic("options.solar.tab.title"),
        solarTab);
  }

  public void updateFromModel(Preferences Model, boolean Adjusting) {
    super.updateFromModel(Model, Adjusting);
    previewPanel.loadSettings(Model, Adjusting);
    soundPanel.loadFrom(Model, Adjusting);
    solarTab.readSettings(Model, Adjusting);
  }

  public void applyChanges(Preferences Model) {
    solarTab.writeSettings(Model);
    soundPanel.saveTo(Model);
    previewPanel.saveSettings(Model);
    super.applyChanges(Model);
  }

  public void changeLocale(Locale Before, Locale After) {
    super.changeLocale(Before, After);
    tabbedPane.setTitleAt(tabbedPane.indexOfComponent(solarTab),
        LocalizedText.stripMnemonic("options.solar.tab.title"));
  }
}
