/*
 * Holds one user-built model in user_configuration_info, moves it between Android components as a
 * Parcelable, and renders it as JSON through getCleanJson. Only @Expose fields reach that JSON;
 * local paths, sync flags, build_id, com_id and the selection counters stay out. The Parcel
 * constructor and writeToParcel must list fields in the same order and types, which differs from
 * declaration order (model_xml_path follows model_status). org_model_id and isMoreSelect are not
 * parceled, so they come back as 0 and false after a round trip. No field is @Ignore, so Room
 * keeps every one, selection counters included, as a column.
 */
package com.lanbera.neuro.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

@Entity(
        tableName = "user_configuration_info",
        indices = {@Index(value = "model_id", unique = true)}
)
public class UserConfiguration implements Parcelable{

    // Primary key and unique index; the REPLACE insert in UserConfigurationDao overwrites a row
    // with the same value.
    @PrimaryKey
    @Expose
    public int model_id;//机型库向服务器申请的ID
    @Expose
    public int user_id;//当前用户id
    @Expose
    public String model_name = "";//名称
    @Expose
    public String model_type = "";//型号
    @Expose
    public int model_number = 0;//组件数量
    @Expose
    public int model_cell = 0;//电池槽数量
    @Expose
    public int model_wheel = 0;//轮子数量
    @Expose
    public int model_vision = 0;//视觉数量
    @Expose
    public int model_rod = 0;//韧度数量
    @Expose
    public String model_title = "";
    @Expose
    public String model_xml_path = "";
    @Expose
    public String model_pic_path = "";
    // Without @Expose, getCleanJson leaves both local paths out.
    public String model_xml_local_path = "";

    public String model_pic_local_path = "";

    @Expose
    public long create_time;//创建时间
    @Expose
    public String create_ip;//创建时的设备IP
    @Expose
    public long update_time; //修改时间
    @Expose
    public String update_ip; //修该时的设备IP
    @Expose
    public int model_status;//状态标志 1 创建 2 修改 3 删除 4 完成
    // Room stores these booleans as 0 or 1; UserConfigurationDao tests is_delete = 0 on every
    // read.
    public boolean is_sync;
    public boolean is_pic_sync;
    public boolean is_xml_sync;
    public boolean is_delete;
    // SyncUserConfigurationModel.setDBSycnState turns any nonzero value into 2 and leaves 0 as it
    // is.
    public int db_sync_state;   //数据表同步状态，SrcSyncState：原图/原配置同步状态 0 未同步 1 已同步 2 需要同步
    public int src_sync_state;  //0 未同步 1 已同步 2 需要同步
    public String x_number; //机型库云ID
    public int build_id;  //机型库 eeprom id
    public int com_id;    //社区ID
    public int com_from;  //机型来源,0=官方机型，1=用户
    public String error_type;
    public int is_collect;  //1=是，0=否
    // Not written to the parcel, so it reads as 0 after a round trip.
    public int org_model_id;    //原始机型库ID
    public boolean isSelect;//是否已选择

    // Not written to the parcel, so it reads as false after a round trip.
    public boolean isMoreSelect = false;
    public int allActionCount;
    public boolean selectActionAll;
    public int selectProgramCount;
    public int selectStreeCount;
    public int selectActionCount;

    // Builds a new Gson on each call that skips every field lacking @Expose. By Gson's default,
    // null fields are omitted too. A null create_ip produces no key, while empty-string defaults
    // such as model_name appear as "".
    public String getCleanJson(){
        Gson clearSturctureGson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation().create();
        return clearSturctureGson.toJson(this);
    }

    public UserConfiguration() {
    }

    // Reads must match writeToParcel field for field; one mismatch shifts every later value.
    protected UserConfiguration(Parcel in) {
        model_id = in.readInt();
        user_id = in.readInt();
        model_name = in.readString();
        model_type = in.readString();
        model_number = in.readInt();
        model_cell = in.readInt();
        model_wheel = in.readInt();
        model_vision = in.readInt();
        model_rod = in.readInt();
        model_title = in.readString();
        create_time = in.readLong();
        create_ip = in.readString();
        update_time = in.readLong();
        update_ip = in.readString();
        model_status = in.readInt();
        model_xml_path = in.readString();
        model_pic_path = in.readString();
        model_xml_local_path = in.readString();
        model_pic_local_path = in.readString();
        // Any nonzero byte reads as true.
        is_sync = in.readByte() != 0;
        is_pic_sync = in.readByte() != 0;
        is_xml_sync = in.readByte() != 0;
        is_delete = in.readByte() != 0;
        db_sync_state = in.readInt();
        src_sync_state = in.readInt();
        x_number = in.readString();
        build_id = in.readInt();
        com_id = in.readInt();
        com_from = in.readInt();
        error_type = in.readString();
        is_collect = in.readInt();
        isSelect = in.readByte() != 0;
        allActionCount = in.readInt();
        selectActionAll = in.readByte() != 0;
        selectProgramCount = in.readInt();
        selectStreeCount = in.readInt();
        selectActionCount = in.readInt();
    }

    public static final Creator<UserConfiguration> CREATOR = new Creator<UserConfiguration>() {
        @Override
        public UserConfiguration createFromParcel(Parcel in) {
            return new UserConfiguration(in);
        }

        @Override
        public UserConfiguration[] newArray(int size) {
            return new UserConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; each boolean is a single byte, 1 or 0.
        dest.writeInt(model_id);
        dest.writeInt(user_id);
        dest.writeString(model_name);
        dest.writeString(model_type);
        dest.writeInt(model_number);
        dest.writeInt(model_cell);
        dest.writeInt(model_wheel);
        dest.writeInt(model_vision);
        dest.writeInt(model_rod);
        dest.writeString(model_title);
        dest.writeLong(create_time);
        dest.writeString(create_ip);
        dest.writeLong(update_time);
        dest.writeString(update_ip);
        dest.writeInt(model_status);
        dest.writeString(model_xml_path);
        dest.writeString(model_pic_path);
        dest.writeString(model_xml_local_path);
        dest.writeString(model_pic_local_path);
        dest.writeByte((byte) (is_sync ? 1 : 0));
        dest.writeByte((byte) (is_pic_sync ? 1 : 0));
        dest.writeByte((byte) (is_xml_sync ? 1 : 0));
        dest.writeByte((byte) (is_delete ? 1 : 0));
        dest.writeInt(db_sync_state);
        dest.writeInt(src_sync_state);
        dest.writeString(x_number);
        dest.writeInt(build_id);
        dest.writeInt(com_id);
        dest.writeInt(com_from);
        dest.writeString(error_type);
        dest.writeInt(is_collect);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(allActionCount);
        dest.writeByte((byte) (selectActionAll ? 1 : 0));
        dest.writeInt(selectProgramCount);
        dest.writeInt(selectStreeCount);
        dest.writeInt(selectActionCount);
    }
}
