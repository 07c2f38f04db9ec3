/*
 * Paints a fixed loading screen: a black canvas with a large centered loading message and, under
 * it, a smaller line of control hints. Nothing it draws depends on state, so every repaint gives
 * the same picture.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

// paints "JavaPool is loading..."
class JavaPoolStartupCanvas extends Canvas {
  
  boolean mySoundFlag = false;
  public JavaPoolStartupCanvas(int theWidth,int theHeight) {
    resize(theWidth, theHeight);
  }
  
  boolean done=false;

  public void paint(Graphics g) {
    g.setColor(Color.black);
    g.fillRect(0,0,size().width,size().height);
    g.setColor(Color.white);
    g.setFont(new Font("Geneva",Font.PLAIN,24));
    String s = "JavaPool is loading...";
    
    // drawString places text by the left end of its baseline. Subtracting half the width and
    // adding half the ascent centers the text on the canvas midpoint.
    int theStringWidth = g.getFontMetrics().stringWidth(s)/2;
    int theMargin = g.getFontMetrics().getAscent()/2;
    g.drawString(s,size().width/2 - theStringWidth,
                   size().height/2 + theMargin);
    g.setFont(new Font("Geneva",Font.PLAIN,10));
    String s2 = "Mouse to aim, spacebar to shoot";
    theStringWidth = g.getFontMetrics().stringWidth(s2)/2;
    // theMargin still holds half the 24-point ascent, so this baseline sits one full large ascent
    // below the title's (3 halves against 1).
    g.drawString(s2,size().width/2 - theStringWidth,
                    size().height/2 + 3*theMargin);
  }
}
