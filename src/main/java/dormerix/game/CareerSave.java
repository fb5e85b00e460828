package dormerix.game;

import javax.microedition.rms.RecordStore;

/** The career's record store; load opens it, making it on the first start. */
public final class CareerSave {
    public static void load() {
        try {
            RecordStore.openRecordStore("career", true).closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
