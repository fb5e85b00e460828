/*
 * Holds one segment's start position, offset, solid flag and stone shape.
 */
package dormerix.game;

final class Segment {
    public float start;

    public float offset;

    public boolean solid;

    public Stone shape;

    Segment(SegmentList segmentlist) {
    }
}
