package org.renberio.viewer.bioatlas.modules;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;
import javax.media.j3d.View;
import javax.swing.JFileChooser;

import com.sun.j3d.utils.universe.SimpleUniverse;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.util.ExceptionHandler;

/**
 * Captures the view as an image: the menu item asks for a file and saves the current frame of
 * the view there as PNG.
 */
public class CaptureModule extends AbstractModule
{
    public CaptureModule( String name, ContextData contextData )
    {
        super( name, contextData );
        setOperationSerializeable( false );
    }

    public void react( ActionEvent actionEvent )
    {
        try
        {
            dumpImage( getContextData().getContext(), true );
        }
        catch ( IOException exception )
        {
            ExceptionHandler.handleException( exception, this );
        }
    }

    /**
     * Saves the current frame of the view as a PNG image. The frame is rendered once more into an
     * off-screen canvas of the context's view, at the size of the context.
     *
     * @param isAsking with true a file dialog chooses the file; else the frame is written to the
     *        next free capture0000.png, capture0001.png, ... in the working directory, as the
     *        frames of an animation are
     * @return the file written, or null when the dialog was cancelled
     */
    public static File dumpImage( Context context, boolean isAsking ) throws IOException
    {
        File file = null;
        if ( isAsking )
        {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setSelectedFile( new File( "capture.png" ) );
            if ( fileChooser.showSaveDialog( context ) != JFileChooser.APPROVE_OPTION )
            {
                return null;
            }
            file = fileChooser.getSelectedFile();
        }
        else
        {
            for ( int i = 0; file == null || file.exists(); i++ )
            {
                file = new File( System.getProperty( "user.dir" ), "capture" + String.format( "%04d", i ) + ".png" );
            }
        }

        Canvas3D canvas = new Canvas3D( SimpleUniverse.getPreferredConfiguration(), true );
        Screen3D screen = context.getScreen3D();
        canvas.getScreen3D().setSize( screen.getSize() );
        canvas.getScreen3D().setPhysicalScreenWidth( screen.getPhysicalScreenWidth() );
        canvas.getScreen3D().setPhysicalScreenHeight( screen.getPhysicalScreenHeight() );
        if ( context.isShowing() )
        {
            canvas.setOffScreenLocation( context.getLocationOnScreen() );
        }
        Dimension size = context.getSize();
        canvas.setOffScreenBuffer( new ImageComponent2D( ImageComponent.FORMAT_RGB,
            new BufferedImage( size.width, size.height, BufferedImage.TYPE_INT_RGB ) ) );

        View view = context.getView();
        view.addCanvas3D( canvas );
        try
        {
            canvas.renderOffScreenBuffer();
            canvas.waitForOffScreenRendering();
            ImageIO.write( canvas.getOffScreenBuffer().getImage(), "png", file );
        }
        finally
        {
            view.removeCanvas3D( canvas );
        }
        return file;
    }
}
