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

  public void setText(String str) {
    text = str;
  }

  public String getText() {
    return text;
  }

  private String text;

  public void setAttributedText(AttributedString as) {
    attributedText = as;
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
    Font f = this.getFont();
    if ((f != null) && (fontAttributes != null) && (smallFontAttributes != null)) {
      this.fontAttributes.put(TextAttribute.FAMILY, f.getFamily());
      this.fontAttributes.put(TextAttribute.SIZE, new Float(f.getSize()));
      this.smallFontAttributes.put(TextAttribute.SIZE, new Float(f.getSize() - 2));
    }
  }

  private Map fontAttributes;

  private Map smallFontAttributes;

  private void updateText() {
    String lbl = new StringBuffer()
      .append(LocalizedText.translate(this.getTitleKey()))
      .append(LocalizedText.translate("solar.index.p"))
      .append(" ")
      .append(this.getIndex())
    .toString();
    this.setText(lbl);
    AttributedString attStr =
      new AttributedString(lbl, this.getFontAttributes());
    attStr.addAttributes(this.getSmallFontAttributes(), 1, 2);
    this.setAttributedText(attStr);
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
      Insets ins = this.getMargin();
      int needed = this.getWidth() - ins.left - ins.right;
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
