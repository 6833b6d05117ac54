/*
 * Row model for InformationPhoneAdapter lists: a drawable resource id, a label and a value, read
 * by InformationAdapter when it binds a row. The fields have no setters, and the package-private
 * constructor means only classes in this package create entries. The value may be null when its
 * source had none.
 */
package jalrolio.repair.systemandroid.Fragments;

public class InformationPhoneAdapter {

    private int ic_icon_custom_information;
    private String text_information, show_text_information;

    InformationPhoneAdapter(int ic_icon_custom_information, String text_information, String show_text_information) {
        this.ic_icon_custom_information = ic_icon_custom_information;
        this.text_information = text_information;
        this.show_text_information = show_text_information;
    }

    public int getIc_icon_custom_information() {
        return ic_icon_custom_information;
    }

    public  String getText_information() {
        return text_information;
    }

    public String getShow_text_information() {
        return show_text_information;
    }
}
