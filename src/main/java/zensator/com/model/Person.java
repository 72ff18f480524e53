/*
 * Person is a ReadItem for a person whose own getters replace several base ones. Subtitle comes
 * from post, image from photo_url and name from first and last name. Header, placeholder,
 * page-title and empty-state values are fixed resource ids, and the read method names are constant
 * strings.
 */
package zensator.com.model;

import lombok.Getter;
import zensator.com.R;

@Getter
public class Person extends ReadItem {

    String photo_url;
    String firstname;
    String lastname;
    String email;
    String contact_details;
    String country;
    String content;
    String nick;
    String phone;
    NetworkingGroup group;
    String post;

    public String getSubtitle() {
        return getPost();
    }

    public String getImage() {
        return photo_url;
    }

    public String getName() {
        // Joins the two names with one space, so "Ann" and "Lee" give "Ann Lee"; a null part is
        // printed as "null".
        return String.format("%s %s", firstname, lastname);
    }

    public String getRankName() {
        // Returns an empty string, not null, when no group is attached.
        return group != null ? group.getName() : "";
    }


    public int getEmpty_title() {
        return R.string.no_person_details_title;
    }

    public int getEmpty_content() {
        return R.string.no_person_details_content;
    }

    public String getRead_method() {
        return "people";
    }

    public String getVote_read_method() {
        return "Person";
    }

    @Override
    public int getPlace_holder_image() {
        return R.drawable.placeholder_person;
    }

    public int getHeader_image() {
        return R.drawable.icon_header_people;
    }

    public int getHeader_title() {
        return R.string.person;
    }

    public int getPage_title_resource() {
        return R.string.person;
    }
}
