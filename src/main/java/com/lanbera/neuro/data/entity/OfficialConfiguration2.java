/*
 * Stores one official model row in official_configuration_info and lets it travel between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. A field added to one must be added at the same position in the other,
 * or every later field is read from the wrong bytes. video_path_list is neither stored by Room nor
 * written to the parcel, so it is null after a database load or a parcel round trip. isSelect has
 * no @Ignore, so Room keeps it as a column as well as parceling it.
 */
package com.lanbera.neuro.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.lanbera.neuro.configuration.official.home.bean.HeaderDataList;

import java.util.List;

/*
 * 官方配置实体类
 * */
@Entity(
        tableName = "official_configuration_info",
        indices = {@Index(value = "model_id", unique = true)}
)
public class OfficialConfiguration2 implements Parcelable {

    // model_id is both the primary key and the unique index, so the REPLACE inserts in
    // OfficialConfigurationNewDao overwrite by this value.
    @PrimaryKey
    public int model_id;
    public String model_title;
    public long create_time;
    public long update_time;
    public int model_status;
    public String model_pic_path;
    public int model_order;
    public String model_xml_path;
    public String model_up;
    public String model_name;
    public String model_video_path;
    public String x_number;
    public long last_access_time;
    public String app_zip;
    public String directory_thumb_pic;
    public String brain_zip;
    public String office_score;
    public int cot_count;
    public int pro_num;
    public float user_score;
    public String offical_pic;
    public int com_recommand;
    public int sum_score;//动作打分总数
    public float avg_score;//动作平均分
    public long score_update_time;//动作评分时间戳
    public String model_mark;
    @Ignore
    public List<HeaderDataList> video_path_list;
    public boolean isSelect;    //是否选中

    public OfficialConfiguration2() {
    }

    // Used by CREATOR; each read mirrors a write in writeToParcel, e.g. model_mark is the last
    // string and isSelect the trailing byte.
    protected OfficialConfiguration2(Parcel in) {
        model_id = in.readInt();
        model_title = in.readString();
        create_time = in.readLong();
        update_time = in.readLong();
        model_status = in.readInt();
        model_pic_path = in.readString();
        model_order = in.readInt();
        model_xml_path = in.readString();
        model_up = in.readString();
        model_name = in.readString();
        model_video_path = in.readString();
        x_number = in.readString();
        last_access_time = in.readLong();
        app_zip = in.readString();
        directory_thumb_pic = in.readString();
        brain_zip = in.readString();
        office_score = in.readString();
        cot_count = in.readInt();
        pro_num = in.readInt();
        user_score = in.readFloat();
        offical_pic = in.readString();
        com_recommand = in.readInt();
        sum_score = in.readInt();
        avg_score = in.readFloat();
        score_update_time = in.readLong();
        model_mark = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        isSelect = in.readByte() != 0;
    }

    // Parcelable requires this static CREATOR; Android calls createFromParcel to rebuild an
    // instance and newArray to make typed arrays.
    public static final Creator<OfficialConfiguration2> CREATOR = new Creator<OfficialConfiguration2>() {
        @Override
        public OfficialConfiguration2 createFromParcel(Parcel in) {
            return new OfficialConfiguration2(in);
        }

        @Override
        public OfficialConfiguration2[] newArray(int size) {
            return new OfficialConfiguration2[size];
        }
    };


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(model_id);
        dest.writeString(model_title);
        dest.writeLong(create_time);
        dest.writeLong(update_time);
        dest.writeInt(model_status);
        dest.writeString(model_pic_path);
        dest.writeInt(model_order);
        dest.writeString(model_xml_path);
        dest.writeString(model_up);
        dest.writeString(model_name);
        dest.writeString(model_video_path);
        dest.writeString(x_number);
        dest.writeLong(last_access_time);
        dest.writeString(app_zip);
        dest.writeString(directory_thumb_pic);
        dest.writeString(brain_zip);
        dest.writeString(office_score);
        dest.writeInt(cot_count);
        dest.writeInt(pro_num);
        dest.writeFloat(user_score);
        dest.writeString(offical_pic);
        dest.writeInt(com_recommand);
        dest.writeInt(sum_score);
        dest.writeFloat(avg_score);
        dest.writeLong(score_update_time);
        dest.writeString(model_mark);
        // Paired with the byte read at the end of the Parcel constructor.
        dest.writeByte((byte) (isSelect?1:0));
    }
}
