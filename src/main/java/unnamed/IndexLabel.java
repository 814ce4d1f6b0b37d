package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public final class IndexLabel extends HelpTextField {
  private final String titleKey;

  public IndexLabel(String titleKey, String messageKey, String helpId) {
    super("", messageKey, helpId);
    setHorizontalAlignment(CENTER);
    this.titleKey = titleKey;
    resetTextX();
    fontAttributes = new HashMap();
    smallFontAttributes = new HashMap();
    updateFontAttributes();
  }

  public String getTitleKey() {
    return titleKey;
  }

  public void setIndex(int index) {
    this.index = index;
    updateText();
    repaint();
  }

  public int getIndex() {
    return index;
  }

  private int index;

  public void setText(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  private String text;

  public void setAttributedText(AttributedString attributedText) {
    this.attributedText = attributedText;
  }

  private AttributedString attributedText;

  public void updateUI() {
    super.updateUI();
    updateFontAttributes();
  }

  private Map getFontAttributes() {
    return fontAttributes;
  }

  private Map getSmallFontAttributes() {
    return smallFontAttributes;
  }

  private final void updateFontAttributes() {
    Font font = this.getFont();
    if ((font != null) && (fontAttributes != null) && (smallFontAttributes != null)) {
      this.fontAttributes.put(TextAttribute.FAMILY, font.getFamily());
      this.fontAttributes.put(TextAttribute.SIZE, new Float(font.getSize()));
      this.smallFontAttributes.put(TextAttribute.SIZE, new Float(font.getSize() - 2));
    }
  }

  private Map fontAttributes;

  private Map smallFontAttributes;

  private void updateText() {
    String label = new StringBuffer()
      .append(LocalizedText.translate(this.getTitleKey()))
      .append(LocalizedText.translate("solar.index.p"))
      .append(" ")
      .append(this.getIndex())
    .toString();
    this.setText(label);
    AttributedString attributed =
      new AttributedString(label, this.getFontAttributes());
    attributed.addAttributes(this.getSmallFontAttributes(), 1, 2);
    this.setAttributedText(attributed);
    this.resetTextX();
  }

  // Paint fields
  private int textX;

  // Forces the centered text position to be recomputed on the next paint.
  private final void resetTextX() {
    this.textX = -1;
  }

  private void computeTextX(Graphics g) {
    if (this.attributedText != null) {
      Insets insets = this.getMargin();
      int needed = this.getWidth() - insets.left - insets.right;
      needed -= g.getFontMetrics().stringWidth(this.getText());
      this.textX = needed / 2;
    }
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (this.attributedText != null) {
      if (this.textX == -1) { computeTextX(g); }
      g.drawString(this.attributedText.getIterator(), this.textX, 13);
    }
  }

}
