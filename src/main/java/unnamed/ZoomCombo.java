/*
 * Builds the map zoom selector: a DelimitedTextEditor with fixed percentage presets, two localized
 * fit options and a ZoomTextField.
 */
package unnamed;

import java.util.Vector;

public final class ZoomCombo extends DelimitedTextEditor {
	public ZoomCombo() {
		super("map.zoom", "csh.map.toolbar.zoom", ZOOM_LEVELS, new ZoomTextField());
	}

	public static final LocalizedString FIT_WIDTH = new LocalizedString("zoom.fit.width", "Fit Width", "Seitenbreite", "Largeur de la page", "Adatta alla larghezza", "Largura da página", "По ширине", "Anchura de página", "Yatay Sığdır");
	public static final LocalizedString FIT_HEIGHT = new LocalizedString("zoom.fit.height", "Fit Height", "Seitenhöhe", "Hauteur de la page", "Adatta all’altezza", "Altura da página", "По высоте", "Altura de página", "Dikey Sığdır");

	/**
	 * A raw Vector mixing String percentages with LocalizedString entries, ordered largest zoom
	 * first, fit options last.
	 */
	private static Vector ZOOM_LEVELS =  new Vector();
	static {
		
		ZOOM_LEVELS.add("200%");
		ZOOM_LEVELS.add("150%");
		ZOOM_LEVELS.add("100%");
		ZOOM_LEVELS.add("75%");
		ZOOM_LEVELS.add("50%");
		ZOOM_LEVELS.add("25%");
		// FIT_WIDTH and FIT_HEIGHT are declared above this block, so they are already built here,
		// not null.
		ZOOM_LEVELS.add(FIT_WIDTH);
		ZOOM_LEVELS.add(FIT_HEIGHT);	
	}

}
