/*
 * Supplies a 25 by 25 Swing icon that paints the HEC layer symbol registered under a given type
 * id, offset 10 pixels right and down, with a black line colour, no fill colour and size 15.
 */
package hec.client;

import hec.map.ModelDrawingAttributeSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class HecModelDrawingAttributeSet extends ModelDrawingAttributeSet {
    protected static class HecSymbolIcon implements Icon{
        protected float size = 15.f;
        protected Color lineclr = Color.black;
        protected Color fillclr = null;
        protected int symbolType = 0;
        static{
            // Loading HecLayerSymbol registers the symbols before any icon paints.
            HecLayerSymbol.init();
        }
        public HecSymbolIcon(int type){
            symbolType = type;
        }
        public void paintIcon(Component c, Graphics g, int x, int y){
            HecLayerSymbol.draw2(g, x+10, y+10, symbolType, lineclr, fillclr, size);
        }
        public int getIconWidth(){
            return 25;
        }
        public int getIconHeight(){
            return 25;
        }
    }
}
