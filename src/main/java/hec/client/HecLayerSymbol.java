/*
 * Registers HEC legend symbols in the LayerSymbol registry under the integer ids declared here.
 * The static block runs once when the class loads: it captures the shared study data objects, then
 * registers one shape for each id from 7 to 20. init does nothing, so calling it only forces that
 * loading. The study symbols read their colours and sizes from the captured data at each draw, and
 * every symbol ignores the colours passed to draw.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.map.LayerSymbol;
import hec.map.appInterface.MapApplicationFrame;
import hec.watershed.client.StudyCompPtDPData;
import hec.watershed.client.StudyDiversionDPData;
import hec.watershed.client.StudyLeveeDPData;
import hec.watershed.client.StudyReservoirDPData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import rma.swing.RmaImage;

public class HecLayerSymbol extends LayerSymbol{
    public final static int RES_JUNCTION_SYMBOL = 3;
    public final static int RES_REACH_SYMBOL = 4;
    public final static int RES_RESERVOIR_SYMBOL = 5;
    public final static int RES_DIVERSION_SYMBOL = 6;
    public final static int IMPACT_AREA_SYMBOL = 7;
    public final static int RAS_STREAM_STATION_SYMBOL = 8;
    public final static int RAS_STRUCTURE_SYMBOL = 9;
    public final static int RAS_CROSS_SECTION_SYMBOL = 10;
    public final static int RAS_REACH_SYMBOL = 11;
    public final static int STUDY_RESERVOIR_SYMBOL = 12;
    public final static int STUDY_DIVERSION_SYMBOL = 13;
    public final static int STUDY_CHANNEL_MOD_SYMBOL = 14;
    public final static int STUDY_LEVEE_SYMBOL = 15;
    public final static int STUDY_OTHER_PROJ_SYMBOL = 16;
    public final static int STUDY_IMPACTAREA_SYMBOL = 17;
    public final static int STUDY_COMP_PT_SYMBOL = 18;
    public final static int STUDY_STORAGE_SYMBOL = 19;
	public final static int RAS_STORAGE_AREA_SYMBOL = 20;

    static StudyReservoirDPData _studyResDPData;
    static StudyDiversionDPData _studyDiversionData;
    static StudyLeveeDPData _studyLeveeData;
    static StudyCompPtDPData _studyCompPtData;
    private static HecLayerSymbol _hecSymbol;

    static{
        // Fetched before registration, since several draw methods read these fields.
        _studyResDPData = StudyReservoirDPData.getData();
        _studyDiversionData = StudyDiversionDPData.getData();
        _studyLeveeData = StudyLeveeDPData.getData();
        _studyCompPtData = StudyCompPtDPData.getData();
        _hecSymbol = new HecLayerSymbol();

        addLayerSymbol(IMPACT_AREA_SYMBOL, new ImpactAreaSymbol());
        addLayerSymbol(RAS_STREAM_STATION_SYMBOL, new RasStreamStationSymbol());
        addLayerSymbol(RAS_STRUCTURE_SYMBOL, new RasStructureSymbol());
        addLayerSymbol(RAS_CROSS_SECTION_SYMBOL, new RasCrossSectionSymbol());
        addLayerSymbol(RAS_REACH_SYMBOL, new RasReachSymbol());
        addLayerSymbol(STUDY_RESERVOIR_SYMBOL, new StudyReservoirSymbol());
        addLayerSymbol(STUDY_DIVERSION_SYMBOL, new StudyDiversionSymbol());
        addLayerSymbol(STUDY_CHANNEL_MOD_SYMBOL, new StudyChannelModSymbol());
        addLayerSymbol(STUDY_LEVEE_SYMBOL, new StudyLeveeSymbol());
        addLayerSymbol(STUDY_OTHER_PROJ_SYMBOL, new StudyOtherProjSymbol());
        addLayerSymbol(STUDY_IMPACTAREA_SYMBOL, new StudyImpactAreaSymbol());
        addLayerSymbol(STUDY_COMP_PT_SYMBOL, new StudyCompPtSymbol());
        addLayerSymbol(STUDY_STORAGE_SYMBOL, new StudyStorageSymbol());
		addLayerSymbol(RAS_STORAGE_AREA_SYMBOL, new RasStorageAreaSymbol());
    }

    private HecLayerSymbol(){}

    /**
     * Writes the text 1.0 in 10-point SansSerif at the Graphics origin, ignoring x, y and size,
     * and restores the caller's font afterwards.
     */
    static class RasStreamStationSymbol extends LayerSymbolShape{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            Font f = g.getFont();
            g.setFont(new Font("SansSerif", Font.PLAIN, 10));
            g.setColor(Color.black);
            g.drawString("1.0", 0, 10);
            g.setFont(f);
        }
    }

     /**
      * A light grey 10 by 20 box with a black border, drawn at the Graphics origin regardless of x
      * and y.
      */
     static class RasStructureSymbol extends LayerSymbolShape{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            g.setColor(Color.lightGray);
            g.fillRect(0, 0, 10, 20);
            g.setColor(Color.black);
            g.drawRect(0, 0, 10, 20);
        }
    }

     /**
      * Fills a 20 by 2 strip with its top-left corner at x,y, using the four-point arrays
      * inherited from LayerSymbolShape; at x=5, y=5 the corners run from (5,5) to (25,7).
      */
     static class RasCrossSectionSymbol extends LayerSymbolShape{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            xcoord[0] = x+0; ycoord[0] = y+0;
            xcoord[1] = x+20; ycoord[1] = y+0;
            xcoord[2] = x+20; ycoord[2] = y+2;
            xcoord[3] = x+0; ycoord[3] = y+2;
            g.setColor(Color.green.darker());
            g.fillPolygon(xcoord, ycoord, 4);
        }
    }

     /**
      * Same strip as the cross-section symbol, but 4 pixels tall and dark blue.
      */
     static class RasReachSymbol extends LayerSymbolShape{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            xcoord[0] = x+0; ycoord[0] = y+0;
            xcoord[1] = x+20; ycoord[1] = y+0;
            xcoord[2] = x+20; ycoord[2] = y+4;
            xcoord[3] = x+0; ycoord[3] = y+4;
            g.setColor(Color.blue.darker());
            g.fillPolygon(xcoord, ycoord, 4);
        }
    }

	/**
	 * Delegates to the inherited shape with a blue outline and the fixed (0,174,206) fill,
	 * whatever colours are passed.
	 */
	static class RasStorageAreaSymbol extends LayerSymbol.Triangle1Symbol{
		Color blue = new Color(0,174,206);
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
			super.draw(g, x, y, size, Color.BLUE, blue);
		}
	}
    /**
     * Fixed red outline and green fill; StudyImpactAreaSymbol draws the same way.
     */
    protected static class ImpactAreaSymbol extends LayerSymbol.Triangle1Symbol{
        public ImpactAreaSymbol(){}
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            super.draw(g, x, y, size, Color.red, Color.green);
        }
    }

     /**
      * Takes the outline and fill from the shared reservoir data at each draw, so colour changes
      * there show without re-registering, and logs each draw position.
      */
     static class StudyReservoirSymbol extends LayerSymbol.Triangle1Symbol{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
           System.out.println("StudyReservoirSymbol.draw:x=" + x + " y=" + y);
           super.draw(g, x, y, size, _studyResDPData.triangleOutlineColor, _studyResDPData.triangleFillColor);
        }
    }

     /**
      * Uses the diversion fill colour for both outline and fill.
      */
     static class StudyDiversionSymbol extends LayerSymbol.DiversionSymbol{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
           super.draw(g, x, y, size, _studyDiversionData.fillColor, _studyDiversionData.fillColor);
        }
    }

    /**
     * A 20 by 5 strip at x,y, filled magenta and outlined dark grey; the outline is drawn second
     * so it stays visible.
     */
    static class StudyChannelModSymbol extends LayerSymbolShape{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            xcoord[0] = x+0; ycoord[0] = y+0;
            xcoord[1] = x+20; ycoord[1] = y+0;
            xcoord[2] = x+20; ycoord[2] = y+5;
            xcoord[3] = x+0; ycoord[3] = y+5;
            g.setColor(Color.magenta);
            g.fillPolygon(xcoord, ycoord, 4);
            g.setColor(Color.darkGray);
            g.drawPolygon(xcoord, ycoord, 4);
        }
    }

    /**
     * A 20 by 5 strip like the channel symbol, filled with the shared levee fill colour and with
     * no outline.
     */
    static class StudyLeveeSymbol extends LayerSymbolShape{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            xcoord[0] = x+0; ycoord[0] = y+0;
            xcoord[1] = x+20; ycoord[1] = y+0;
            xcoord[2] = x+20; ycoord[2] = y+5;
            xcoord[3] = x+0; ycoord[3] = y+5;
            g.setColor(_studyLeveeData.fillColor);
            g.fillPolygon(xcoord, ycoord, 4);
        }
    }

    static class StudyOtherProjSymbol extends LayerSymbolShape{
        Image _otherProjImage;
        /**
         * The image is loaded once per instance; if loading gives null, draw paints nothing.
         */
        StudyOtherProjSymbol(){
            _otherProjImage = null;
            _otherProjImage = RmaImage.loadURLImage(null, "Images/OtherProjUp.gif");
        }
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            if(_otherProjImage == null)
                return;
           // The frame must be a MapApplicationFrame, whose map panel is the image observer. The
           // image is drawn at the Graphics origin, not at x,y.
           MapApplicationFrame frame = (MapApplicationFrame)AppDaddy.getFrame();
           g.drawImage(_otherProjImage, 0, 0, frame.getMapPanel());
        }
    }

    static class StudyImpactAreaSymbol extends LayerSymbol.Triangle1Symbol{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
           super.draw(g, x, y, size, Color.red, Color.green);
        }
    }

    static class StudyCompPtSymbol extends LayerSymbolShape{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
            // For an even width of 10 the half is 5, so the oval spans x-5 to x+5; for an odd
            // width of 9 the cast truncates 4.5 to 4, putting the extra pixel right of and below
            // x,y.
            int width = _studyCompPtData.compPtWidth;
            int halfwidth = (int)(width/2.);
            g.setColor(_studyCompPtData.fillColor);
            // centre the oval on x,y
            g.fillOval(x-halfwidth, y-halfwidth, width, width);
        }
    }

    /**
     * Black outline and blue fill, both fixed; logs each draw position like the reservoir symbol.
     */
    static class StudyStorageSymbol extends LayerSymbol.Triangle1Symbol{
        public void draw(Graphics g, int x, int y, float size, Color lc, Color fc){
		   System.out.println("StudyStorageSymbol.draw:x=" + x + " y=" + y);
           super.draw(g, x, y, size, Color.black, Color.blue);
        }
    }
    /**
     * Has no body; a call still loads the class and so runs the static registration above.
     */
    public static void init(){}
}
