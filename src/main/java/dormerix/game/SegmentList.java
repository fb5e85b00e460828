package dormerix.game;

import java.util.Vector;

final class SegmentList {
    Vector segments = null;

    // Keeps the list ordered by segment start.
    public final void insert(Segment segment) {
        // An empty list takes the segment as its first element; segments must be non-null before
        // any call.
        if (segments.size() == 0) {
            segments.addElement(segment);
            return;
        }
        Segment last;
        // Fast path: a start at or beyond the last one appends, so in-order arrival never scans
        // the list.
        if ((last = (Segment) segments.elementAt(segments.size() - 1)).start <= segment.start) {
            segments.addElement(segment);
            return;
        }

        // Inserts before the first strictly greater start, so equal starts keep their arrival
        // order.
        for (int i = 0; i < segments.size(); i++) {
            Segment current;
            if ((current = (Segment) segments.elementAt(i)).start > segment.start) {
                segments.insertElementAt(segment, i);
                return;
            }
        }
    }

    /**
     * Relies on start order: once a solid segment starts past the position, no later one can cover
     * it.
     */
    public final float topAt(float position) {
        for (int i = 0; i < segments.size(); i++) {
            Segment seg;
            // Bounds are exclusive, so a position exactly on an edge gets the plain top; a shape
            // of height 10 lowers it to topY + 8.5.
            if ((seg = (Segment) segments.elementAt(i)).solid && seg.start < position && seg.start + seg.shape.width > position)
                return Gameplay.topY + 0.85F * seg.shape.height;
            if (seg.solid && seg.start > position)
                return Gameplay.topY;
        }
        return Gameplay.topY;
    }

    public final float bottomAt(float position) {
        for (int i = 0; i < segments.size(); i++) {
            Segment seg;
            // Mirrors topAt for non-solid segments, measuring up from bottomY.
            if (! (seg = (Segment) segments.elementAt(i)).solid && seg.start < position && seg.start + seg.shape.width > position)
                return Gameplay.bottomY - 0.85F * seg.shape.height;
            if (! seg.solid && seg.start > position)
                return Gameplay.bottomY;
        }
        return Gameplay.bottomY;
    }
}
