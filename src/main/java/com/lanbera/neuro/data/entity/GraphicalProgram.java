package com.lanbera.neuro.data.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One graphical program of a user model. Its files live in the folder
 * model_gui_source_local_path under the model's folder; times are in seconds.
 */
@Entity(indices = {@Index(value = "gui_id", unique = true)})
public class GraphicalProgram {

    @PrimaryKey
    public int gui_id;
    public int model_id;
    public int user_id;
    public String gui_name;
    public String source_path;
    public long gui_create_time;
    public String gui_create_ip;
    public long gui_update_time;
    public String gui_update_ip;
    public String code_path;
    public int db_sync_state;   //0 未同步 1 已同步 2 需要同步
    public int src_sync_state;
    public String del_list;     //Gson list of removed source files
    public String add_list;     //Gson list of added source files
    public String model_gui_source_local_path;
    public String model_gui_source_old_list;
    public int build_id;
    public int com_from;
}
