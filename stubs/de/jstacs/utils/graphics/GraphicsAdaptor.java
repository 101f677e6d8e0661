// Stand-in for the library class of this name: graphics that are written to a file.
package de.jstacs.utils.graphics;

import java.awt.Graphics2D;

public abstract class GraphicsAdaptor {

	public abstract Graphics2D getGraphics( int width, int height ) throws Exception;

	public abstract void generateOutput( String fileName ) throws Exception;

	public abstract String getGraphicsExtension();
}
