/*
 * Builds display containers from HecMath data sets and locates, inside a G2dDialog, the viewport
 * or line that plots a given data path. createDisplayObject picks a PairedDataContainer or
 * TimeSeriesContainer by the data set's subtype and fills it through getData. The lookups taking a
 * HecMath take its path and delegate to the String overloads, which scan every viewport's glyphs
 * and return the first match. Failures print a message and return null rather than throwing.
 */
package hec.hecmath;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dObject;
import hec.gfx2d.SimpleDSSData;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

public class DisplayUtilities 
{
	static public DataContainer createDisplayObject(HecMath dataSet) {
		if (dataSet == null) return null;
		DataContainer dc = null;
		// A data set that is neither PairedDataMath nor TimeSeriesMath gets no container, so null
		// is returned below.
		if (dataSet instanceof PairedDataMath)
			dc = new PairedDataContainer();
		else if (dataSet instanceof TimeSeriesMath)
			dc = new TimeSeriesContainer();
		if (dc == null) return null;
		try {
			// On HecMathException the message goes to standard error and null is returned instead
			// of a partly filled container.
			dataSet.getData(dc);
		} catch (HecMathException e) {
			System.err.println("Exception Occurred in PlotUtilities.creatPlotDataObject");
			System.err.println(e.getMessage());
			return null;
		}
		return dc;
	}
	static public Viewport getViewport(G2dDialog gfxDlg, HecMath dataSet) {
		if (dataSet == null) return null;
		String path = dataSet.getPath();
		return getViewport(gfxDlg,path);
	}
	static public Viewport getViewport(G2dDialog gfxDlg, String dataSetPath) {
		if (dataSetPath == null) {
			System.out.println("getViewport: no dataSetPath!");
			return null;
		}
		if (gfxDlg == null) {
			System.out.println("getCurve: no G2dDialog!");
			return null;
		}

		Viewport v;
		G2dGlyph glyph;
		G2dObject obj;
		Vector glyphVector;
		// Viewports are scanned in order, then the glyphs of each in order; the first glyph whose
		// object matches wins, so a path plotted in several viewports resolves to the earliest
		// one.
		Vector viewPorts = gfxDlg.getViewports();
		for (int i=0; i<viewPorts.size(); i++) {
			v = (Viewport)viewPorts.get(i);
			glyphVector = v.getGlyphVector();
			for (int j=0;j<glyphVector.size();j++) {
				glyph = (G2dGlyph)glyphVector.get(j);
				obj = glyph.getG2dObject();
				// SimpleDSSData is matched by its DSS identifier path and TimeSeriesDataSet by its
				// time series full name; glyph objects of any other kind are skipped.
				if ( (Object) obj instanceof SimpleDSSData) {
					SimpleDSSData dssObj = (SimpleDSSData) (Object) obj;
					if (dssObj.getDSSIdentifer().getDSSPath().equals(dataSetPath)) 
						return v;
				}
				else if (obj instanceof TimeSeriesDataSet) {
					TimeSeriesDataSet tsds = (TimeSeriesDataSet)obj;
					// Here equals is called on the argument, already checked for null, whereas the
					// branch above calls it on the stored path.
					if (dataSetPath.equals(tsds._timeSeries.fullName)) 
						return v;
				}
			}
		}
		// Reached when no glyph matches, including when the dialog has no viewports.
		System.out.println("getViewport: failed to find Viewport for curve "+dataSetPath);
		return null;
	}
	static public G2dLine getCurve(G2dDialog gfxDlg, HecMath dataSet) {
		if (dataSet == null) return null;
		String path = dataSet.getPath();
		return getCurve(gfxDlg,path);
	}
	/**
	 * Performs the same search as getViewport, but returns the matched glyph's line rather than
	 * its viewport.
	 */
	static public G2dLine getCurve(G2dDialog gfxDlg, String dssPath) {
		if (dssPath == null) {
			System.out.println("getCurve: no DSS path!");
			return null;
		}
		if (gfxDlg == null) {
			System.out.println("getCurve: no G2dDialog!");
			return null;
		}
		Viewport v;
		G2dGlyph glyph;
		G2dObject obj;
		Vector glyphVector;
		Vector viewPorts = gfxDlg.getViewports();
		for (int i=0; i<viewPorts.size(); i++) {
			v = (Viewport)viewPorts.get(i);
			glyphVector = v.getGlyphVector();
			for (int j=0;j<glyphVector.size();j++) {
				glyph = (G2dGlyph)glyphVector.get(j);
				obj = glyph.getG2dObject();
				if ( (Object) obj instanceof SimpleDSSData) {
					SimpleDSSData dssObj = (SimpleDSSData) (Object) obj;
					if (dssObj.getDSSIdentifer().getDSSPath().equals(dssPath)) 
						return glyph.getLine();
				}
				else if (obj instanceof TimeSeriesDataSet) {
					TimeSeriesDataSet tsds = (TimeSeriesDataSet)obj;
					if (dssPath.equals(tsds._timeSeries.fullName)) 
						return glyph.getLine();
				}
			}
		}
		System.out.println("getCurve: failed to find curve for "+dssPath);
		return null;
	}
	
}
