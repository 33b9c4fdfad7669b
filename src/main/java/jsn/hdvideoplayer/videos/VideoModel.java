/*
 * Serves as one row of the VideoPlayed table and can also travel between Android components as a
 * Parcelable. Room uses the no-argument constructor and the public fields. The other two
 * constructors are marked @Ignore so Room never picks them. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: dataid, data, date, displayName,
 * duration, size, id, bucketname, height, width, resolution, isfavorite, isExist.
 */
package jsn.hdvideoplayer.videos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Fields are the VideoPlayed table's columns; dataid is that table's primary key.
 */
@Entity(tableName = "VideoPlayed")
public class VideoModel implements Parcelable
{
   /**
    * With autoGenerate, inserting a row whose dataid is 0 lets SQLite assign the next key, which
    * matches AUTOINCREMENT in the table definition.
    */
   @PrimaryKey(autoGenerate = true)
   public int dataid;
   public String data;
   public String date;
   public String displayName;
   /**
    * The list adapter uses this value as the progress bar maximum and time as the bar's progress,
    * so the two must be on the same scale.
    */
   public int duration;
   public String size;
   public String id;
   public String bucketname;
   public String height;
   public String width;
   public String resolution;
   public int isfavorite;
   public int isExist;
   /**
    * Stored as a NOT NULL INTEGER column; the adapter narrows it to int before passing it to the
    * progress bar.
    */
   public long time;

   /**
    * Sets only three fields, leaving the numbers at 0 and the other strings null.
    */
   @Ignore
   public VideoModel(String date, String displayName, String size)
   {
      this.date=date;
      this.displayName=displayName;
      this.size=size;
   }

   /**
    * Room builds each row through this constructor and then fills in the public fields.
    */
   public VideoModel() {

   }

   /**
    * Reads in exactly the order writeToParcel writes, because changing one side without the other
    * would shift every later value into the wrong field.
    */
   @Ignore
   public VideoModel(Parcel in) {
      dataid=in.readInt();
      data=in.readString();
      date=in.readString();
      displayName=in.readString();
      duration=in.readInt();
      size=in.readString();
      id=in.readString();
      bucketname=in.readString();
      height=in.readString();
      width=in.readString();
      resolution=in.readString();
      isfavorite=in.readInt();
      isExist=in.readInt();
   }

   /**
    * Android finds this static CREATOR field by name to rebuild VideoModel objects, and arrays of
    * them, from a Parcel.
    */
   public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
      @Override
      public VideoModel createFromParcel(Parcel in) {
         return new VideoModel(in);
      }

      @Override
      public VideoModel[] newArray(int size) {
         return new VideoModel[size];
      }
   };

   public String getBucketname() {
      return bucketname;
   }

   public String getData() {
      return data;
   }

   public int getDataid() {
      return dataid;
   }

   public String getDate() {
      return date;
   }

   public String getDisplayName() {
      return displayName;
   }

   public int getDuration() {
      return duration;
   }

   public String getHeight() {
      return height;
   }

   public String getId() {
      return id;
   }

   public int getIsfavorite() {
      return isfavorite;
   }

   public int getIsExist() {
      return isExist;
   }

   public long getTime() {
      return time;
   }

   public String getWidth() {
      return width;
   }

   public String getResolution() {
      return resolution;
   }

   public String getSize() {
      return size;
   }

   public void setBucketname(String bucketname) {
      this.bucketname = bucketname;
   }

   public void setData(String data) {
      this.data = data;
   }

   public void setDataid(int dataid) {
      this.dataid = dataid;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public void setDuration(int duration) {
      this.duration = duration;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setHeight(String height) {
      this.height = height;
   }

   public void setIsfavorite(int isfavorite) {
      this.isfavorite = isfavorite;
   }

   public void setIsExist(int isExist) {
      this.isExist = isExist;
   }

   public void setWidth(String wxh) {
      this.width = wxh;
   }

   public void setResolution(String resolution) {
      this.resolution = resolution;
   }

   public void setSize(String size) {
      this.size = size;
   }

   public void setTime(long time) {
      this.time = time;
   }

   /**
    * A return value of 0 declares that the parcel carries no file descriptors.
    */
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(dataid);
      dest.writeString(data);
      dest.writeString(date);
      dest.writeString(displayName);
      dest.writeInt(duration);
      dest.writeString(size);
      dest.writeString(id);
      dest.writeString(bucketname);
      dest.writeString(height);
      dest.writeString(width);
      dest.writeString(resolution);
      dest.writeInt(isfavorite);
      dest.writeInt(isExist);
   }
}
