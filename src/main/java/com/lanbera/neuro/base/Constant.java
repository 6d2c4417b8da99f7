/*
 * Holds app-wide constants: file and directory paths, bundled archive names and version numbers,
 * per-robot limits, account modes, input throttle timing, event ids, official robot names and
 * video extensions. The path fields call FileManager.getAppFileDir with Utils.getApp() in static
 * initializers. They are therefore resolved once, when Constant is first used, from whatever
 * application Utils.getApp() returns at that moment. getOfficialPath resolves other relative paths
 * in the same way, but at call time.
 */
package com.lanbera.neuro.base;

import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.utils.Utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 常量类
 */
public class Constant {

    public static final String USER_MODEL = "user";//模型文件

    /**
     * Constant.MODEL_LOCAL_IMG is declared further down but is a compile-time string constant, so
     * its value is already inlined here. If it stopped being a constant, this line would read null
     * during class initialization and build "user/null".
     */
    public static final String USER_MODEL_LOCAL_IMG_PATH = FileManager.getAppFileDir(Utils.getApp(), USER_MODEL + File.separator + Constant.MODEL_LOCAL_IMG);

    public static final String USER_MODEL_LOCAL_XML_PATH = FileManager.getAppFileDir(Utils.getApp(), USER_MODEL + File.separator + Constant.MODEL_LOCAL_XML);

    public static final String USER_MODEL_GUI_LOCAL_SOURCE_PATH = FileManager.getAppFileDir(Utils.getApp(), USER_MODEL + File.separator + Constant.MODEL_GUI_LOCAL_SOURCE);

    // 智能图形化编程
    public static final String GRAPHICAL_LOCAL_DIR = "program";
    public static final String GRAPHICAL_LOCAL_HOME = FileManager.getAppFileDir(Utils.getApp(), GRAPHICAL_LOCAL_DIR);
    /**
     * The relative part is appended straight to GRAPHICAL_LOCAL_HOME with no separator, as are
     * GRAPHICAL_TMP_SOURCE and BRAIN_VERIFACE_SOURCE_PATH. All three therefore rely on the
     * directory from getAppFileDir ending in a separator.
     */
    public static final String PATH_GRAPHICAL_LOCAL = GRAPHICAL_LOCAL_HOME + "bac/blockpy/index.html";
    public static final String GRAPHICAL_TMP_SOURCE_DIR = "source_tmp";
    public static final String GRAPHICAL_TMP_SOURCE = GRAPHICAL_LOCAL_HOME + GRAPHICAL_TMP_SOURCE_DIR;
    public static final int OFFICIAL_ZIP_VERSION = 15;
    public static final int OFFICIAL_JSON_VERSION = 2;
    public static final int BAC_ZIP_VERSION = 5;

    public static final String GRAPHICAL_CODE_NAME = "bac.zip";

    // 复制的组名：名称_序号
    public static final String CONFIGURATION_NAME_COPY_PATTERN = "^\\S{1,}_{1}[0-9]{1,}$";
    public static final String GRAPHICAL_CONFIGURATION_NAME = "robot.json";
    public static final String GRAPHICAL_JSON_NAME = "graphical.json";

    public static final String GRAPHICAL_PYTHON_NAME = "graphical.py";

    //模型
    public static final String MODEL_LOCAL_IMG = "model_local_img";//模型用图片
    public static final String MODEL_LOCAL_XML = "model_local_xml";//模型用xml
    public static final String MODEL_GUI_LOCAL_SOURCE = "model_gui_local_source";//模型图形化用的一些web代码
    public static final String RENAME_BRAIN_VERSION = "1.5.0";
    public static final String SUPPORT_BRAIN_VERSION = "1.6.3";
    public static final String PRO_SUPPORT_BRAIN_VERSION = "1.6.0";
    public static final String XIAOMI_NEW_BRAIN_VERSION = "1.7.8";
    public static final String RENAME_XIAOMI_BRAIN_VERSION = "1.0.0";
    public static final String PRO_SUPPORT_XIAOMI_BRAIN_VERSION = "1.7.7";

    public static final int MAX_ACTION_COUNT_OF_EACH_ROBOT = 30;
    public static final int MAX_PROGRAM_COUNT_OF_EACH_ROBOT = 10;
    public static final int REMOTE_CONFIGURATION_LIMIT_COUNT = 80;

    public static final String URL_GRAPHICAL_ONLINE = "https://192.168.1.103/mmm/bac/blockpy/index.html";

    public static final String UNAPPZIP = "app_zip";//包内部的zip文件位置

    public static final String PUBLICOFFICIAL = "public/official/";

    /**
     * Account modes returned by CheckInput.inputCheckAccount: PHONE is 1 and EMAIL is 2, both
     * built on BOTH (0). 0 is also what inputCheckAccount returns for invalid input.
     */
    public static final int ACCOUNT_MODE_BOTH = 0x00;
    public static final int ACCOUNT_MODE_PHONE = ACCOUNT_MODE_BOTH + 0x01;
    public static final int ACCOUNT_MODE_EMAIL = ACCOUNT_MODE_BOTH + 0x02;

    // 输入防抖时间参数
    public static final int BUTTON_THROTTLE_TIME = 300;
    /**
     * Together with BUTTON_THROTTLE_TIME (300) this forms a 300 millisecond duration, given as a
     * count plus a TimeUnit.
     */
    public static final TimeUnit BUTTON_THROTTLE_UNIT = TimeUnit.MILLISECONDS;

    public static final float SPLINE_FPS = 0.01f;//样条插值计算间隔

    public static final int MAX_CELL_SPEED = 216;
    public static final int MAX_CELL_ANGLE = 4096;

    public static final int EVENT_BRAIN_CONNECT = 20500;

    public static final int EVENT_OFFICIAL_EXIT = 20600;

    public static final int EVENT_OFFICIAL_MATCH_EXIT = 20700;
    // AI VERIFACE用
    public static final String BRAIN_SOURCE_DIR = "brain_source";
    public static final String BRAIN_SOURCE_HOME = FileManager.getAppFileDir(Utils.getApp(), BRAIN_SOURCE_DIR);

    public static final String BRAIN_VERIFACE_SOURCE_ZIP = "veriface.zip";
    public static final String BRAIN_VERIFACE_SOURCE_DIR = "veriface";
    public static final String BRAIN_VERIFACE_SOURCE_PATH = BRAIN_SOURCE_HOME + BRAIN_VERIFACE_SOURCE_DIR;

    /*
     * 官方机器人名称
     * */
    public static final String AMPHIBIANROBOT = "amphibianRobot";
    /**
     * The names mix styles (camelCase, snake_case, capitalised, "4WD"), so they must be used
     * exactly as written. Each of the 46 names, from AMPHIBIANROBOT to TRANSFORMERCAR, appears
     * once in OFFICIAL_CONFIGURATION_NAME below, in a different order.
     */
    public static final String BAT_MOBILE = "bat_mobile";
    public static final String TRIWHEEL_ROBOT = "triwheel_robot";
    public static final String MARS_ROVER = "mars_rover";
    public static final String FORMULA_CAR = "formula_car";
    public static final String TINY_QUADRUPED = "tiny_quadruped";
    public static final String ROCK = "rock";
    public static final String WD4 = "4WD";
    public static final String QUADRUPED = "quadruped";
    public static final String TINY_TAIL = "tiny_tail";
    public static final String GORILLA = "Gorilla";
    public static final String SIXFOOT = "sixFoot";
    public static final String DANCECAR = "danceCar";
    public static final String SPIDER = "Spider";
    public static final String SEAL = "Seal";
    public static final String SMALLSEAL = "SmallSeal";
    public static final String TURTLE = "turtle";
    public static final String GODZILLA = "Godzilla";
    public static final String CRAB = "crab";
    public static final String FROG = "frog";
    public static final String JEEP = "jeep";
    public static final String ENGINEERINGVEHICLE = "EngineeringVehicle";
    public static final String ENGINEERING_CAR2 = "engineering_car2";
    public static final String LITTLEDOG = "littleDog";
    public static final String CAMEL = "camel";
    public static final String LOBSTER = "lobster";
    public static final String TRAIN = "train";
    public static final String FLATFISH = "flatfish";
    public static final String SNAKE = "snake";
    public static final String SCORPION = "scorpion";
    public static final String TRANSFORMER = "transformer";
    public static final String SWAN = "swan";
    public static final String KONGFU = "kongfu";
    public static final String ARM = "arm";
    public static final String TWOBONEARM = "twoboneArm";
    public static final String SQUIRREL = "squirrel";
    public static final String FARMER = "farmer";
    public static final String KINGCRAB = "kingCrab";
    public static final String SKATER = "skater";
    public static final String TRANSFORMER2 = "transformer2";
    public static final String WORM = "worm";
    public static final String FITNESS = "fitness";
    public static final String BIGLIZARD = "bigLizard";
    public static final String WALKING = "walking";
    public static final String LITTLEBEAR = "littleBear";
    public static final String TRANSFORMERCAR = "transformerCar";

    /**
     * Resolves the given relative path under the app file directory on every call, unlike the path
     * fields above, which are fixed when the class loads.
     */
    public static String getOfficialPath(String path) {
        return FileManager.getAppFileDir(Utils.getApp(), path);
    }


    //出厂可拉取的产品名
    public static String[] OFFICIAL_CONFIGURATION_NAME =
            {TINY_TAIL, BAT_MOBILE, TRIWHEEL_ROBOT, MARS_ROVER,
                    FORMULA_CAR, TINY_QUADRUPED, ROCK, QUADRUPED, WD4, GORILLA, SIXFOOT, DANCECAR,
                    AMPHIBIANROBOT, SPIDER, SEAL, SMALLSEAL, TURTLE, GODZILLA, CRAB, FROG, JEEP,
                    ENGINEERINGVEHICLE, ENGINEERING_CAR2, LITTLEDOG, CAMEL, LOBSTER, TRAIN, FLATFISH,
                    SNAKE, SCORPION, TRANSFORMER, SWAN, KONGFU, ARM, TWOBONEARM, SQUIRREL, FARMER,
                    KINGCRAB, SKATER, TRANSFORMER2, WORM, FITNESS,
                    BIGLIZARD, WALKING, LITTLEBEAR, TRANSFORMERCAR};

    public static final String MODEL_TEMP_CAPTURE_NAME = "截图测试.png";

    /**
     * Entries are lowercase and have no leading dot, so a file's extension must be stripped of its
     * dot and lowercased before it can equal any of them.
     */
    public static String[] VIDEO_SUFFIX = {"mp4", "mov", "m4v", "avi", "flv", "f4v", "wmv", "mpeg", "mkv", "asf", "rm", "rmvb",
            "vob", "ts", "dat", "ogv", "3gp", "swf", "webm", "dv",
    };

    public static final String OFFICIAL_LIST = "RobotList.zip";
}
