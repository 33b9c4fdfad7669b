/*
 * Mutable holder of six public String fields with a getter and setter for each. Nothing validates
 * or converts the values, so each stays null until set. Because the fields are public, callers can
 * also read and write them without the accessors.
 */
package jsn.hdvideoplayer.videos;

public class FolderModel
{
    public String bucket;
    public String bid;
    public String data;
    public String size;

    public String getBid() {
        return bid;
    }

    public String getBucket() {
        return bucket;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String date;

    public String getSize() {
        return size;
    }

    public String getStorage() {
        return storage;
    }

    public String storage;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }
}
