/*
 * Builds a fixed-layout registration form with name, email and code text fields, each under a
 * localized label, and returns the fields so a caller can read or fill them. The constructor lays
 * out the components first. It then adds text-field enhancements and context-help IDs to the three
 * fields, which exist only after buildLayout has run.
 */
package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class RegisterPanel extends JPanel {

    private JTextField codeField;
    private JTextField emailField;
    private JTextField nameField;

    public RegisterPanel() {
        buildLayout();
        TextFieldUtil.installEnhancements(nameField);
        TextFieldUtil.installEnhancements(emailField);
        TextFieldUtil.installEnhancements(codeField);

        javax.help.CSH.setHelpIDString(nameField, "csh.dialog.register.name");
        javax.help.CSH.setHelpIDString(emailField, "csh.dialog.register.email");
        javax.help.CSH.setHelpIDString(codeField, "csh.dialog.register.code");
    }

    /**
     * Labels sit 20 pixels above their fields: 10 over 30, 60 over 80 and 115 over 135. The
     * separator is at y 110, between the email and code rows.
     */
    private void buildLayout() {
        nameField = new JTextField();
        LocalizedLabel nameLabel = new LocalizedLabel();
        emailField = new JTextField();
        LocalizedLabel emailLabel = new LocalizedLabel();
        codeField = new JTextField();
        LocalizedLabel codeLabel = new LocalizedLabel();
        JSeparator separator = new JSeparator();
        setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        setMaximumSize(null);
        setPreferredSize(new java.awt.Dimension(280, 166));
        // With no layout manager, components appear only where setBounds puts them. Each field is
        // 260 wide from x 10, leaving 10 spare on each side of the 280-pixel preferred width.
        setLayout(null);
        add(nameField);
        nameField.setBounds(10, 30, 260, 20);
        nameLabel.setLabelFor(nameField);
        nameLabel.setKey("options.userinfo.username");
        add(nameLabel);
        nameLabel.setBounds(10, 10, 230, 16);
        add(emailField);
        emailField.setBounds(10, 80, 260, 20);
        emailLabel.setLabelFor(emailField);
        emailLabel.setKey("license.email");
        add(emailLabel);
        emailLabel.setBounds(10, 60, 260, 16);
        add(codeField);
        codeField.setBounds(10, 135, 260, 20);
        codeLabel.setKey("license.code");
        add(codeLabel);
        codeLabel.setBounds(10, 115, 260, 16);
        add(separator);
        separator.setBounds(10, 110, 259, 10);
    }

    public JTextField getNameField() {
        return nameField;
    }

    public JTextField getEmailField() {
        return emailField;
    }

    public JTextField getCodeField() {
        return codeField;
    }
}
