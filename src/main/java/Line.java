/*
 * Draws a short horizontal line at y=2, from x=2 to x=50.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

class Line extends Component {

	public void paint(Graphics g) {

		g.drawLine(2,2,50,2);

	}

	public Dimension getPreferedSize() {

		return getSize();

	}
}
