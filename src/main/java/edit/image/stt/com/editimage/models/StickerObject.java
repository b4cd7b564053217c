/*
 * Pairs an integer icon value with a catalogue flag; both are set by the constructor and can be
 * read or replaced through getters and setters.
 */
package edit.image.stt.com.editimage.models;

public class StickerObject {
    private int icon;
    private boolean catalogue;

    public StickerObject(int icon, boolean catalogue) {
        this.icon = icon;
        this.catalogue = catalogue;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isCatalogue() {
        return catalogue;
    }

    public void setCatalogue(boolean catalogue) {
        this.catalogue = catalogue;
    }
}
