/*
 * Offers an AWT image to the clipboard under four flavors: the Image object itself, a GIF byte
 * stream, and two text flavors. The constructor stores the picture and creates the two custom
 * flavors, writing them both into the static fields and into this instance's flavor array.
 * getTransferData matches a request against the static fields, so every instance answers with the
 * flavors built by the most recent constructor call. For the GIF flavor, getBitmapOfImage grabs
 * the pixels with PixelGrabber, they are copied into an ARGB BufferedImage, and ImageIO encodes
 * that into memory.
 */
package Java.TableEx;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.imageio.ImageIO;

public class ImageSelection implements Transferable, ClipboardOwner {
	/**
	 * Static and reassigned by each constructor call; null until the first instance is created.
	 */
	public static DataFlavor imageFlavor = null;
	public static DataFlavor bitmapFlavor = null;
	/**
	 * The array is built when the instance is created, before the constructor body runs, so the
	 * constructor fills in the two custom flavors once it has created them.
	 */
	private DataFlavor supportedFlavors[] =
	{
		imageFlavor,
		bitmapFlavor,
		DataFlavor.stringFlavor,
		DataFlavor.getTextPlainUnicodeFlavor()
	};
	private java.awt.Image picture = null;

	public ImageSelection(java.awt.Image parPicture)
	{
		picture = parPicture;
		try
		{
			// Class.forName makes Image the representation class; if it throws, neither flavor is
			// replaced.
			imageFlavor = new DataFlavor(Class.forName("java.awt.Image"),"AWT Image");
			bitmapFlavor = new DataFlavor("image/gif","GIF Image");
			supportedFlavors[0] = imageFlavor;
			supportedFlavors[1] = bitmapFlavor;
		}
		catch (ClassNotFoundException cnfe)
		{
			cnfe.printStackTrace();
		}
	}

	public synchronized DataFlavor[] getTransferDataFlavors()
	{
		return supportedFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor parFlavor)
	{
		for( int i=0; i<supportedFlavors.length; i++ )
		{
			if(	parFlavor.equals(supportedFlavors[i]) == true )
			{
				return true;
			}

		}
		return false;
	}

	public synchronized Object getTransferData
			( DataFlavor parFlavor )
			throws UnsupportedFlavorException, IOException
	{
		if( parFlavor.equals(imageFlavor) )
		{
			return picture;
		}

		// The flavor's representation is a stream: the whole picture encoded as a GIF.
		if( parFlavor.equals(bitmapFlavor) )
		{
			BufferedImage image = new BufferedImage(picture.getWidth(null), picture.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			// The grabbed array is row-major with scan size equal to the width, matching offset 0
			// and stride width here.
			image.setRGB(0, 0, image.getWidth(), image.getHeight(), getBitmapOfImage(), 0, image.getWidth());
			ByteArrayOutputStream gif = new ByteArrayOutputStream();
			ImageIO.write(image, "gif", gif);
			return new ByteArrayInputStream(gif.toByteArray());
		}

		if( parFlavor.equals(DataFlavor.stringFlavor) )
		{
			return "blaa";
		}

		if( parFlavor.equals(DataFlavor.getTextPlainUnicodeFlavor()) )
		{
			// The bytes use the charset named by the requested flavor's charset parameter.
			return new ByteArrayInputStream("bleeee".getBytes(Charset.forName(parFlavor.getParameter("charset"))));
		}
		throw new UnsupportedFlavorException(ImageSelection.imageFlavor);
	}

	private int[] getBitmapOfImage()
	{
		// Every pixel of the picture, row-major, so pixel (x, y) sits at index y * width + x.
		int width = picture.getWidth(null);
		int[] bitmap = new int[width * picture.getHeight(null)];

		PixelGrabber grabber =
				new PixelGrabber
				(picture,0,0,width,picture.getHeight(null),bitmap,0,width);
		try
		{
			// Blocks until the pixels have been delivered into bitmap.
			grabber.grabPixels();
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}
		return bitmap;
	}

	public void lostOwnership(Clipboard parClipboard,Transferable parTransferable)
	{
		System.out.println("Lost ownership");
	}
}
