/*
 * Holds settings for a MotionLayout, parsed once from XML attributes in the constructor, and looks
 * up the bounds of two referenced views. Two static tables map a position code to a pair stored in
 * h and g, and a rotation code to a pair stored in k and l. c() rewrites some table entries
 * according to a mirror flag, then reapplies the current codes a and b. Because E and F are
 * static, c() changes the tables shared by every instance.
 */
package androidx.constraintlayout.motion.widget;

import ac.e_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.RectF;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

public final class b_2 {
    /**
     * Position table indexed by a; each entry is {value for h, value for g}. c() rewrites entries
     * 5 and 6, and as built they equal entries 1 and 2.
     */
    public static final float[][] E;
    /**
     * Rotation table indexed by b; each entry is {value for k, value for l}. c() rewrites entries
     * 4 and 5, and as built they equal entries 2 and 3.
     */
    public static final float[][] F;
    public float g;
    public float h;
    public int f;
    public float x;
    public float y;
    public final MotionLayout r;
    public int d = -1;
    public int e = -1;
    public float p = 0.0f;
    public float q = 0.0f;
    public float k = 0.0f;
    public float l = 1.0f;
    public float s = 4.0f;
    public float t = 1.2f;
    public boolean u = true;
    public float v = 1.0f;
    public int c = 0;
    public float A = Float.NaN;
    public float B = Float.NaN;
    public int a = 0;
    public int b = 0;
    public int C = 0;
    public int i = -1;
    public int D = 0;
    /**
     * Set only when the rotation code read from XML falls outside F, the same case in which k and
     * l become NaN.
     */
    public boolean j = false;
    public boolean m = false;
    public int w = 0;
    public float[] n = new float[2];
    public int[] o = new int[2];
    public float z = 1.0f;

    public final void c(boolean mirror) {
        if (mirror) {
            float[][] rotations = F;
            // Entries are assigned by reference, so afterwards entry 4 is the same array object as
            // entry 3, not a copy.
            rotations[4] = rotations[3];
            rotations[5] = rotations[2];
            float[][] positions = E;
            positions[5] = positions[2];
            positions[6] = positions[1];
        } else {
            float[][] rotations = F;
            rotations[4] = rotations[2];
            rotations[5] = rotations[3];
            float[][] positions = E;
            positions[5] = positions[1];
            positions[6] = positions[2];
        }
        // After the tables change, the current position code is re-read: with a=5, mirror true
        // gives h=1.0 and g=0.5 from entry 2, while mirror false gives h=0.0 and g=0.5 from entry
        // 1.
        float[][] positionTable = E;
        float[] position = positionTable[this.a];
        this.h = position[0];
        this.g = position[1];
        int rotationType = this.b;
        float[][] rotationTable = F;
        // A rotation code of 6 or more has no table row, so k and l are left unchanged.
        if (rotationType >= rotationTable.length) {
            return;
        }
        float[] rotation = rotationTable[rotationType];
        this.k = rotation[0];
        this.l = rotation[1];
    }

    static {
        // Elements of new float[2] that are not assigned stay 0.0, so entry 1 is {0.0, 0.5} and
        // entry 5 is the same.
        float[][] positions = new float[7][];
        float[] position0 = new float[2];
        position0[0] = 0.5f;
        positions[0] = position0;
        float[] position1 = new float[2];
        position1[1] = 0.5f;
        positions[1] = position1;
        float[] position2 = new float[2];
        position2[0] = 1.0f;
        position2[1] = 0.5f;
        positions[2] = position2;
        float[] position3 = new float[2];
        position3[0] = 0.5f;
        position3[1] = 1.0f;
        positions[3] = position3;
        float[] position4 = new float[2];
        position4[0] = 0.5f;
        position4[1] = 0.5f;
        positions[4] = position4;
        float[] position5 = new float[2];
        position5[1] = 0.5f;
        positions[5] = position5;
        float[] position6 = new float[2];
        position6[0] = 1.0f;
        position6[1] = 0.5f;
        positions[6] = position6;
        E = positions;
        // Each rotation entry has exactly one non-zero component, -1 or 1; for example, entry 0 is
        // {0.0, -1.0}.
        float[][] rotations = new float[6][];
        float[] rotation0 = new float[2];
        rotation0[1] = -1.0f;
        rotations[0] = rotation0;
        float[] rotation1 = new float[2];
        rotation1[1] = 1.0f;
        rotations[1] = rotation1;
        float[] rotation2 = new float[2];
        rotation2[0] = -1.0f;
        rotations[2] = rotation2;
        float[] rotation3 = new float[2];
        rotation3[0] = 1.0f;
        rotations[3] = rotation3;
        float[] rotation4 = new float[2];
        rotation4[0] = -1.0f;
        rotations[4] = rotation4;
        float[] rotation5 = new float[2];
        rotation5[0] = 1.0f;
        rotations[5] = rotation5;
        F = rotations;
    }

    public b_2(Context context, MotionLayout motionLayout, XmlResourceParser xmlResourceParser) {
        // Defaults are set before parsing, so any attribute absent from the XML keeps these
        // values.
        this.f = -1;
        this.g = 0.5f;
        this.h = 0.5f;
        this.x = 10.0f;
        this.y = 10.0f;
        this.z = 1.0f;
        this.r = motionLayout;
        // Only the indices the TypedArray reports as present are visited, and each matched index
        // overwrites one field.
        TypedArray attributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), e_2.K);
        int indexCount = attributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = attributes.getIndex(i);
            if (index == 16) {
                this.d = attributes.getResourceId(index, -1);
            } else if (index == 17) {
                int positionType = attributes.getInt(index, 0);
                this.a = positionType;
                // The position code indexes E directly and sets h and g from that row at once.
                float[] position = E[positionType];
                this.h = position[0];
                this.g = position[1];
            } else if (index == 1) {
                int rotationType = attributes.getInt(index, 0);
                this.b = rotationType;
                float[][] rotations = F;
                // A code beyond F marks the rotation as having no table row: k and l become NaN
                // and j is set, and toString() then returns "rotation".
                if (rotationType < rotations.length) {
                    float[] rotation = rotations[rotationType];
                    this.k = rotation[0];
                    this.l = rotation[1];
                } else {
                    this.l = Float.NaN;
                    this.k = Float.NaN;
                    this.j = true;
                }
            } else if (index == 6) {
                this.s = attributes.getFloat(index, this.s);
            } else if (index == 5) {
                this.t = attributes.getFloat(index, this.t);
            } else if (index == 7) {
                this.u = attributes.getBoolean(index, this.u);
            } else if (index == 2) {
                this.v = attributes.getFloat(index, this.v);
            } else if (index == 3) {
                this.x = attributes.getFloat(index, this.x);
            } else if (index == 18) {
                this.e = attributes.getResourceId(index, this.e);
            } else if (index == 9) {
                this.c = attributes.getInt(index, 0);
            } else if (index == 8) {
                this.w = attributes.getInteger(index, 0);
            } else if (index == 4) {
                this.f = attributes.getResourceId(index, 0);
            } else if (index == 10) {
                this.i = attributes.getResourceId(index, this.i);
            } else if (index == 12) {
                this.y = attributes.getFloat(index, this.y);
            } else if (index == 13) {
                this.z = attributes.getFloat(index, this.z);
            } else if (index == 14) {
                this.A = attributes.getFloat(index, this.A);
            } else if (index == 15) {
                this.B = attributes.getFloat(index, this.B);
            } else if (index == 11) {
                this.C = attributes.getInt(index, this.C);
            } else if (index == 0) {
                this.D = attributes.getInt(index, this.D);
            }
        }
        // The TypedArray is recycled after the loop, so it is not read again.
        attributes.recycle();
    }

    @Override
    public final String toString() {
        return Float.isNaN(this.k) ? "rotation" : this.k + " , " + this.l;
    }

    /**
     * Returns rectF filled with the bounds of the view with id f, in its parent's coordinates, or
     * null when f is -1 or no such view exists; the caller's RectF is reused and no new one is
     * allocated.
     */
    public final RectF a(MotionLayout motionLayout, RectF rectF) {
        if (this.f == -1) {
            return null;
        }
        View view = motionLayout.findViewById(this.f);
        if (view == null) {
            return null;
        }
        rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rectF;
    }

    /**
     * Works like a() but for id e within any ViewGroup; with the default e of -1 it returns null.
     */
    public final RectF b(ViewGroup viewGroup, RectF rectF) {
        if (this.e == -1) {
            return null;
        }
        View view = viewGroup.findViewById(this.e);
        if (view == null) {
            return null;
        }
        rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rectF;
    }
}
