/*
 * Mutable holder for one category: an integer id and two name strings, name_categorty_vn and
 * name_cat_en, each with a getter and setter.
 */
package edit.image.stt.com.editimage.models;

public class CategoryObject {
    private int id;
    private String name_categorty_vn;
    private String name_cat_en;

    public String getName_cat_en() {
        return name_cat_en;
    }

    public void setName_cat_en(String name_cat_en) {
        this.name_cat_en = name_cat_en;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName_categorty_vn() {
        return name_categorty_vn;
    }

    public void setName_categorty_vn(String name_categorty_vn) {
        this.name_categorty_vn = name_categorty_vn;
    }

    /**
     * The second argument fills name_categorty_vn and the third fills name_cat_en.
     */
    public CategoryObject(int id, String nameCategorty, String name_cat_en) {
        this.id = id;
        this.name_categorty_vn = nameCategorty;
        this.name_cat_en = name_cat_en;
    }


}
