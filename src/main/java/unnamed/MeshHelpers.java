/*
 * Static wrappers over Android text and graphics calls: a grapheme segment finder, visible line
 * bounds for cursor-anchor info, and a mesh pipeline. For meshes, the two attribute factories and
 * the varying factory feed createMeshSpecification, whose result goes to createMesh. The uniform
 * setters then configure that mesh before either draw method renders it.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Mesh;
import android.graphics.MeshSpecification;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;
import android.graphics.RectF;
import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;
import android.view.inputmethod.CursorAnchorInfo;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class MeshHelpers {
    public static GraphemeClusterSegmentFinder createGraphemeSegmentFinder(CharSequence text,TextPaint paint) {
        return new GraphemeClusterSegmentFinder(text,paint);
    }

    public static SegmentFinder asSegmentFinder(Object x) {
        return ((SegmentFinder)x);
    }
    public static void noOp(){}
    public static void drawMesh(Canvas canvas, Mesh mesh, Paint p) {
        // MODULATE combines the mesh's shaded color with the paint's color by multiplying them.
        canvas.drawMesh(mesh,BlendMode.MODULATE, p);
    }
    public static void setColorUniform(Mesh mesh, float red, float green, float blue, float alpha) {
        // The name must match a four-float uniform declared in the fragment code passed to
        // createMeshSpecification.
        mesh.setFloatUniform("u_color",red, green, blue, alpha);
    }
    public static void addVisibleLineBoundsCompat(CursorAnchorInfo.Builder builder,float left,float top,float right,float bottom) {
        builder.addVisibleLineBounds(left,top,right,bottom);
    }
    public static void emptyHook(){}
    public static MeshSpecification.Varying createShadowVarying() {
        // Type 2 is TYPE_FLOAT3, the same type as the shadow attribute.
        return new MeshSpecification.Varying( 2, "shadow" );
    }
    public static Mesh createMesh(MeshSpecification meshSpec, FloatBuffer vertexBuffer, int vertexCount, ShortBuffer indexBuffer, RectF rect) {
        // Mode 0 is Mesh.TRIANGLES, so each three indices form one triangle.
        return new Mesh(meshSpec,0,vertexBuffer,vertexCount,indexBuffer,rect);
    }
    public static MeshSpecification.Attribute createPositionAttribute() {
        return new MeshSpecification.Attribute( 1,0,"position");
    }
    public static MeshSpecification.Attribute createShadowAttribute() {
        return new MeshSpecification.Attribute( 2,8,"shadow");
    }
    public static MeshSpecification createMeshSpecification(MeshSpecification.Attribute[] attributes, MeshSpecification.Varying[] varyings, String code) {
        // The stride is 20 bytes: position is a float2 (type 1) at offset 0 taking 8 bytes, and
        // shadow is a float3 at offset 8 taking 12. The fixed vertex shader copies both through
        // unchanged; code becomes the fragment shader.
        return MeshSpecification.make(attributes,5 * 4,varyings,"""
            
            Varyings main(const Attributes a) {
                Varyings v;
                v.position = a.position;
                v.shadow = a.shadow;
                return v;
            }
            """, code);
    }
    public static void setRectUniform(Mesh mesh, float left, float top, float right, float bottom) {
        mesh.setFloatUniform("u_rect",left, top, right, bottom);
    }

    public static void drawMeshRecording(RecordingCanvas canvas, Mesh mesh, Paint p) {
        canvas.drawMesh(mesh,BlendMode.MODULATE, p);
    }
}
