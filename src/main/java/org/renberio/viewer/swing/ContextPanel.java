/*
 * Shows a Java 3D canvas inside a Swing panel in one of two ways, chosen by the canvas. An
 * on-screen canvas is added once, at construction, to fill the panel. An off-screen canvas is
 * instead rendered into an image sized to the panel, and paint draws that image, rendering anew
 * through setup whenever the panel size and image size differ.
 */
package org.renberio.viewer.swing;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JPanel;

import org.renberio.viewer.j3d.Context;

public class ContextPanel extends JPanel
	{
	private Canvas3D		context			= null;
	private transient ImageComponent2D	image			= null;

	public ContextPanel(Canvas3D context)
		{
		setup(context);
		}

	public ContextPanel(Context context, LayoutManager layoutManager)
		{
		super(layoutManager);

		// At construction the panel normally has zero size, so an off-screen canvas renders
		// nothing yet; its first render waits for a paint at a positive size.
		setup(context);
		}

	public ContextPanel(Context context, boolean isDoubleBuffered)
		{
		super(isDoubleBuffered);

		setup(context);
		}
	
	public ContextPanel(Context context, LayoutManager layoutManager, boolean isDoubleBuffered)
		{
		super(layoutManager, isDoubleBuffered);
		
		setup(context);
		}
	
	/**
	 * Returns true only when a new off-screen image was rendered, which happens when the panel's
	 * size changed.
	 */
	private final boolean setup(Canvas3D context)
		{
		this.context = context;
		
		final int width	= getWidth();
		final int height	= getHeight();

		if(!context.isOffScreen()) 
			{
			// This BorderLayout replaces any layout manager given to the constructor, so the
			// canvas fills the centre.
			setLayout(new BorderLayout());
			
			add(BorderLayout.CENTER, context);
			}
		else
			{
			// Example: a 400 by 300 image on a 400 by 300 panel skips rendering, while a resize to
			// 500 by 300 makes and renders a new buffer.
			if(getWidth() > 0 && getHeight() > 0 && (image == null || image.getImage().getWidth() != width || image.getImage().getHeight() != height))
				{
				context.setSize(width, height);
				
				Screen3D screen = context.getScreen3D();
				
				screen.setSize(width, height);
				screen.setPhysicalScreenWidth(.33866666D);
				screen.setPhysicalScreenHeight(.45155555D);

				BufferedImage buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
					
				image = new ImageComponent2D(ImageComponent.FORMAT_RGBA, buffer);
		
				// Lets the image be read back through getImage once the canvas uses it as its
				// buffer, as paint does.
				image.setCapability(ImageComponent.ALLOW_IMAGE_READ);
					
				context.setOffScreenBuffer(image);
					
				VirtualUniverse.setJ3DThreadPriority(Thread.currentThread().getPriority());
	
				// The priority is stored in i and lowered by one, then dropped to minimum while
				// rendering. For example, 5 becomes 4, then 1, and is restored to 5.
				int i = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(i - 1);
	
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
	
				context.renderOffScreenBuffer();
				
				// Blocks until the frame is finished, so the buffer is complete before paint draws
				// it.
				context.waitForOffScreenRendering();
	
				Thread.currentThread().setPriority(i);
	
				return true;
				}
			}
		
		return false;
		}

	public void paint(Graphics g)
		{
		super.paint(g);
		
		if(context.isOffScreen()) 
			{
			// Renders anew when the size changed, and draws the last rendered image.
			setup(context);
			if(image != null) g.drawImage(context.getOffScreenBuffer().getImage(), 0, 0, this);
			}
		}
	}
