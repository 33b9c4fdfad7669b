package jsn.hdvideoplayer.languages;

/**
 * One row of the language list: the language code stored on save, its name and its flag drawable.
 */
public class CountryModel {
    private final String code;
    private final String country;
    private final int flag;

    public CountryModel(String code, String country, int flag) {
        this.code = code;
        this.country = country;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public int getFlag() {
        return flag;
    }
}
