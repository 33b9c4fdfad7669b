/*
 * Callback that receives the adapter position of the language row the user tapped.
 */
package jsn.hdvideoplayer.languages;

public interface CountrySelectListener {
    public void onCountrySelected(int pos);
}
