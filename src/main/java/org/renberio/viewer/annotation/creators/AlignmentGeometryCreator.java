package org.renberio.viewer.annotation.creators;

import java.awt.Color;
import java.util.Arrays;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.LineArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Raster;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.renberio.viewer.annotation.attributes.AlignmentLayout;
import org.renberio.viewer.annotation.attributes.LayoutPosition;
import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.annotation.objects.Segment;
import org.renberio.viewer.annotation.visitors.AbstractAlignmentLayoutCreator;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.AppearanceManager;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.ImageHelper;
import org.renberio.viewer.j3d.ShapeManager;
import org.renberio.viewer.j3d.creators.AbstractGeometryCreator;
import org.renberio.viewer.j3d.objects.Rectangle;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.objects.StateManager;

/**
 * Lays out the rows of an alignment from its layout position down, one column per x unit, and
 * draws them: each segment of a chain annotation as a bar whose texture holds the color of each
 * of its residues in the reference view, each ruler as a line with ticks. The layout is kept in
 * the alignment's state, the position of each row in its chain annotation's.
 */
public class AlignmentGeometryCreator extends AbstractGeometryCreator
{
    public void create( AbstractObject object, BranchGroup branchGroup )
    {
        Alignment alignment = ( Alignment )object;
        AnnotationContextData contextData = ( AnnotationContextData )getContextData();
        StateManager stateManager = contextData.getStateManager();
        AbstractAlignmentLayoutCreator layoutCreator = getAlignmentLayoutCreator( alignment );
        AlignmentLayout layout = layoutCreator.create();
        State state = stateManager.getState( alignment );
        state.setAttribute( layout );
        stateManager.register( alignment, state );
        Point3f origin = getPosition( contextData, alignment );
        Object[] rows = layout.getRows();
        float[] rowYPos = layout.getRowYPos();
        for ( int i = 0; i < rows.length; i++ )
        {
            Point3f top = new Point3f( origin.x, origin.y + rowYPos[i], origin.z );
            float height = ( i + 1 < rows.length ? rowYPos[i] - rowYPos[i + 1] : layout.getHeight() + rowYPos[i] );
            if ( rows[i] instanceof ChainAnnotation )
            {
                LayoutPosition.register( contextData, ( ChainAnnotation )rows[i], top );
                for ( int j = 0; j < ( ( ChainAnnotation )rows[i] ).getSegments().size(); j++ )
                    createSegment( ( Segment )( ( ChainAnnotation )rows[i] ).getSegments().get( j ), top, height, branchGroup );
            }
            else
            {
                createRuler( layoutCreator, alignment.getLength(), top, height, branchGroup );
            }
        }
        adjustZoomBox( contextData, layout );
    }

    /**
     * Returns the layout creator of the alignment: rulers above and below its chain annotations.
     */
    protected AbstractAlignmentLayoutCreator getAlignmentLayoutCreator( Alignment alignment )
    {
        return new AbstractAlignmentLayoutCreator( alignment, 0.0f ) {};
    }

    /**
     * Fits the zoom box to the rows of the active alignment when the layout is its.
     */
    protected void adjustZoomBox( AnnotationContextData contextData, AlignmentLayout layout )
    {
        Rectangle zoomBox = contextData.getZoomBox();
        Alignment alignment = contextData.getActiveBoxAlignment();
        if ( zoomBox != null && alignment != null && Arrays.asList( layout.getRows() ).contains( alignment.getFirst() ) )
        {
            zoomBox.getCoordinate().y = getPosition( contextData, alignment ).y;
            adjustYValue( layout, zoomBox );
        }
    }

    /**
     * Gives the rectangle, whose y is the upper edge of the layout's alignment, the height of the
     * layout and centres it on the rows.
     */
    public static void adjustYValue( AlignmentLayout layout, Rectangle rectangle )
    {
        rectangle.setHeight( layout.getHeight() );
        rectangle.getCoordinate().y -= 0.5f * layout.getHeight();
    }

    private static Point3f getPosition( ContextData contextData, AbstractObject object )
    {
        LayoutPosition.Immutable position = ( LayoutPosition.Immutable )contextData.getStateManager().getImmutableState( object ).getAttribute( LayoutPosition.class );
        return position != null ? position.getPosition() : new Point3f();
    }

    /**
     * Draws the segment as a bar over its columns in the row below top; the bar is the segment's
     * shape, so picking it gives the segment.
     */
    private void createSegment( Segment segment, Point3f top, float height, BranchGroup branchGroup )
    {
        AnnotationContextData contextData = ( AnnotationContextData )getContextData();
        int length = segment.getLength();
        colorSegment( contextData, segment, contextData.getAppearanceManager().createTextureColors( segment, length ) );
        float left = top.x + segment.getStartIndex() - 0.5f;
        float right = left + length;
        float s = ( float )length / ImageHelper.computeNextPowerOf2( length );
        QuadArray bar = new QuadArray( 4, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2 );
        bar.setCoordinates( 0, new float[] { left, top.y - 0.9f * height, top.z, right, top.y - 0.9f * height, top.z,
            right, top.y - 0.1f * height, top.z, left, top.y - 0.1f * height, top.z } );
        bar.setTextureCoordinates( 0, 0, new float[] { 0.0f, 0.5f, s, 0.5f, s, 0.5f, 0.0f, 0.5f } );
        Shape3D shape = new Shape3D( bar );
        ShapeManager.setCapabilities( shape, segment );
        contextData.getShapeManager().register( segment, shape );
        branchGroup.addChild( shape );
    }

    /**
     * Gives each column of the segment's texture the color its residue has in the reference view,
     * grey without one (the letters over it are white).
     */
    public static void colorSegment( AnnotationContextData contextData, Segment segment, AppearanceManager.TextureColors textureColors )
    {
        Residue residue = segment.getInitialResidue();
        for ( int i = 0; i < segment.getLength(); i++, residue = residue.getProceeding() )
        {
            ContextData reference = contextData.getReferenceContextData();
            Color3f color = reference != null ? reference.getColorSchemeManager().getEffectiveBucket( residue ).getColor( residue ) : null;
            textureColors.setColor( i, color != null ? color : new Color3f( 0.3f, 0.3f, 0.3f ) );
        }
    }

    /**
     * Draws a ruler over the columns in the row below top: a line with a tick every tenth column,
     * or a short one at every other column for a detail ruler, and the number of every tenth
     * column if the ruler is labeled.
     */
    private void createRuler( AbstractAlignmentLayoutCreator layoutCreator, int length, Point3f top, float height, BranchGroup branchGroup )
    {
        float y = top.y - 0.5f * height;
        int step = layoutCreator.isDetailRuler() ? 1 : 10;
        LineArray lines = new LineArray( 2 + 2 * ( length / step ), GeometryArray.COORDINATES );
        lines.setCoordinate( 0, new Point3f( top.x - 0.5f, y, top.z ) );
        lines.setCoordinate( 1, new Point3f( top.x + length - 0.5f, y, top.z ) );
        Shape3D labels = new Shape3D();
        for ( int column = step, i = 2; column <= length; column += step, i += 2 )
        {
            float tick = ( column % 10 == 0 ? 0.4f : 0.2f ) * height;
            lines.setCoordinate( i, new Point3f( top.x + column - 1, y, top.z ) );
            lines.setCoordinate( i + 1, new Point3f( top.x + column - 1, y + tick, top.z ) );
            if ( layoutCreator.isRulerLabeled() && column % 10 == 0 )
            {
                ImageComponent2D image = getContextData().getLabelManager().getLabel( String.valueOf( column ), Color.white, true, null );
                Raster label = new Raster();
                label.setImage( image );
                label.setSize( image.getWidth(), image.getHeight() );
                label.setPosition( new Point3f( top.x + column - 1, top.y, top.z ) );
                labels.addGeometry( label );
            }
        }
        branchGroup.addChild( new Shape3D( lines ) );
        if ( layoutCreator.isRulerLabeled() )
            branchGroup.addChild( labels );
    }
}
