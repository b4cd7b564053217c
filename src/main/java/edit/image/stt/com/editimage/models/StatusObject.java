/*
 * Mutable holder for one status as StatusFragment lists it: its id, its category id, two text
 * strings (name_stt_vn, name_stt_en) and the category name, each with a getter and setter.
 */
package edit.image.stt.com.editimage.models;

public class StatusObject {
    private int id_stt;
    private int id_category;
    private String name_stt_vn;
    private String name_cat;
    private String name_stt_en;

    public String getName_stt_en() {
        return name_stt_en;
    }

    public void setName_stt_en(String name_stt_en) {
        this.name_stt_en = name_stt_en;
    }

    public String getName_cat() {
        return name_cat;
    }

    public void setName_cat(String name_cat) {
        this.name_cat = name_cat;
    }

    public int getId_stt() {
        return id_stt;
    }

    public void setId_stt(int id_stt) {
        this.id_stt = id_stt;
    }

    public int getId_category() {
        return id_category;
    }

    public void setId_category(int id_category) {
        this.id_category = id_category;
    }

    public String getName_stt_vn() {
        return name_stt_vn;
    }

    public void setName_stt_vn(String name_stt_vn) {
        this.name_stt_vn = name_stt_vn;
    }

    /**
     * Argument order differs from field order: the fourth argument is name_stt_en and the fifth is
     * name_cat, so callers must pass the _en text before the category name.
     */
    public StatusObject(int id_stt, int id_category, String name_stt_vn, String name_stt_en,String name_cat) {
        this.id_stt = id_stt;
        this.id_category = id_category;
        this.name_stt_vn = name_stt_vn;
        this.name_cat = name_cat;
        this.name_stt_en = name_stt_en;
    }


}
