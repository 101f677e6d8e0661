// Stand-in for the library class of this name: graphics written as a one-page PDF with OpenPDF.
package de.jstacs.utils.graphics;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Holds the PDF in memory; generateOutput, valid only after getGraphics, closes it and writes the
 * file.
 */
public class PDFAdaptor extends GraphicsAdaptor {

	private Document document;
	private ByteArrayOutputStream out;
	private Graphics2D graphics;

	public Graphics2D getGraphics( int width, int height ) {
		document = new Document( new Rectangle( width, height ) );
		out = new ByteArrayOutputStream();
		PdfWriter writer = PdfWriter.getInstance( document, out );
		document.open();
		graphics = writer.getDirectContent().createGraphics( width, height );
		return graphics;
	}

	public void generateOutput( String fileName ) throws Exception {
		graphics.dispose();
		document.close();
		Files.write( Paths.get( fileName ), out.toByteArray() );
	}

	public String getGraphicsExtension() {
		return "pdf";
	}
}
