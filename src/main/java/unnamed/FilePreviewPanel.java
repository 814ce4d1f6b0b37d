/*
 * Shows a small preview for the file selected in a JFileChooser: a thumbnail when the file loads
 * as an image, otherwise a label naming the first of several file-format checks the file passes.
 * The constructor subscribes the panel to the chooser's property changes. Each selected-file
 * change stores the file and, while the panel is on screen, runs updatePreview to rebuild
 * previewIcon and the label key, then repaints. paintComponent draws previewIcon centred within
 * the border insets, and builds it first when no preview has been made yet.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.border.Border;

/**
 * File chooser accessory that previews images and names recognized
 * schedule file formats.
 */
public final class FilePreviewPanel
        extends JComponent
        implements PropertyChangeListener {

    private ImageIcon previewIcon;
    private File selectedFile;
    private FontSizeLabel messageLabel;

    private final ImageIcon emptyIcon;
    private int previewWidth;

    public FilePreviewPanel(JFileChooser fileChooser) {
        super();
        previewIcon = null;
        selectedFile = null;
        fileChooser.addPropertyChangeListener(this);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        messageLabel = new FontSizeLabel(
                "empty", -2, 0);
        messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(Box.createVerticalGlue());
        add(messageLabel);
        add(Box.createVerticalGlue());
        setPreferredSize(new Dimension(71, 60));
        Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        Border etchedBorder = BorderFactory.createEtchedBorder();
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 5, 0, 0),
                BorderFactory.createCompoundBorder(etchedBorder, emptyBorder)));
        // The preferred width of 71 minus the border insets (left 5 + 2 + 2 = 9, right 2 + 2 = 4)
        // leaves 58 pixels inside, which is the width updatePreview scales images down to.
        previewWidth = 58;

        emptyIcon = new ImageIcon(new byte[0]);
    }

    public void updatePreview() {
        if (selectedFile != null) {
            // An ImageIcon built from a path that is not a loadable image reports a width of -1,
            // and the format check below relies on that.
            ImageIcon imageIcon =
                    new ImageIcon(selectedFile.getPath());
            // Only images wider than 58 pixels are shrunk, and a height of -1 keeps the aspect
            // ratio: a 200 x 100 image becomes 58 x 29, while a 40-pixel-wide image is shown at
            // full size.
            if (imageIcon.getIconWidth() > previewWidth) {
                previewIcon =
                        new ImageIcon(imageIcon.getImage().getScaledInstance(
                                previewWidth, -1, Image.SCALE_DEFAULT));
            } else {
                previewIcon = imageIcon;
            }
        } else {
            previewIcon = emptyIcon;
        }

        // Not an image: try to name the file format instead
        String messageKey;
        // The format checks run in this order and the first match wins; an image file, an
        // unrecognised file and no selection all get the "empty" key.
        if ((selectedFile != null) &&
                (previewIcon.getIconWidth() == -1)) {
            if (EibiTextReader.isScheduleFile(selectedFile)) {
                messageKey = "radio.eibi.format.time.txt.preview.name";
            } else if (PrimetimeTextReader.isScheduleFile(selectedFile)) {
                messageKey = "radio.primetime.format.txt.time.preview.name";
            } else if (ScheduleReader.isScheduleFile(selectedFile)) {
                messageKey = "radio.fcc.format.txt.preview.name";
            } else if (ZipImporter.isValidArchive(selectedFile)) {
                messageKey = "radio.eibi.format.time.zip.preview.name";
            } else if (ArchiveLoader.isValidArchive(selectedFile)) {
                messageKey = "radio.hfcc.format.zip.preview.name";
            } else if (ScheduleFileReader.isDbfFile(selectedFile)) {
                messageKey = "radio.swbc.broadcast.format.preview.name";
            } else if (DbfLoader.isDbfFile(selectedFile)) {
                messageKey = "radio.swbc.program.format.preview.name";
            } else {
                messageKey = "empty";
            }
        } else {
            messageKey = "empty";
        }

        messageLabel.setKey(messageKey);
    }

    public void propertyChange(PropertyChangeEvent event) {
        String prop = event.getPropertyName();
        if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            selectedFile = (File) event.getNewValue();
            // While the panel is hidden only the file is recorded; paintComponent builds a preview
            // later only if none exists yet.
            if (isShowing()) {
                updatePreview();
                repaint();
            }
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (previewIcon == null) {
            updatePreview();
        }
        if (previewIcon != null) {
            Insets insets = getInsets();
            // x centres the icon between the left and right insets: at width 71 with insets 9 and
            // 4, a 58-pixel icon starts at 9 + 29 - 29 = 9.
            int x = (insets.left + ((getWidth() -
                    (insets.left + insets.right)) / 2)) -
                    (previewIcon.getIconWidth() / 2);
            int y = (getHeight() / 2) -
                    (previewIcon.getIconHeight() / 2);
            // The clamps keep an oversized icon at the top edge and at least 5 pixels from the
            // left, the width of the outer empty border, instead of drawing it at negative
            // offsets.
            if (y < 0) y = 0;
            if (x < 5) x = 5;
            previewIcon.paintIcon(this, g, x, y);
        }
    }
}
