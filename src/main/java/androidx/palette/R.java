package androidx.palette;

public final class R {
  private R() { }

  public static final class attr {
    private attr() { }

    public static final int font = 0x7f0400e7;
    public static final int fontProviderAuthority = 0x7f0400e9;
    public static final int fontProviderCerts = 0x7f0400ea;
    public static final int fontProviderFetchStrategy = 0x7f0400eb;
    public static final int fontProviderFetchTimeout = 0x7f0400ec;
    public static final int fontProviderPackage = 0x7f0400ed;
    public static final int fontProviderQuery = 0x7f0400ee;
    public static final int fontStyle = 0x7f0400ef;
    public static final int fontVariationSettings = 0x7f0400f0;
    public static final int fontWeight = 0x7f0400f1;
    public static final int ttcIndex = 0x7f040232;
  }

  public static final class color {
    private color() { }

    public static final int notification_action_color_filter = 0x7f0600aa;
    public static final int notification_icon_bg_color = 0x7f0600ab;
    public static final int ripple_material_light = 0x7f0600be;
    public static final int secondary_text_default_material_light = 0x7f0600c0;
  }

  public static final class dimen {
    private dimen() { }

    public static final int compat_button_inset_horizontal_material = 0x7f0702e5;
    public static final int compat_button_inset_vertical_material = 0x7f0702e6;
    public static final int compat_button_padding_horizontal_material = 0x7f0702e7;
    public static final int compat_button_padding_vertical_material = 0x7f0702e8;
    public static final int compat_control_corner_material = 0x7f0702e9;
    public static final int compat_notification_large_icon_max_height = 0x7f0702ea;
    public static final int compat_notification_large_icon_max_width = 0x7f0702eb;
    public static final int notification_action_icon_size = 0x7f070357;
    public static final int notification_action_text_size = 0x7f070358;
    public static final int notification_big_circle_margin = 0x7f070359;
    public static final int notification_content_margin_start = 0x7f07035a;
    public static final int notification_large_icon_height = 0x7f07035b;
    public static final int notification_large_icon_width = 0x7f07035c;
    public static final int notification_main_column_padding_top = 0x7f07035d;
    public static final int notification_media_narrow_margin = 0x7f07035e;
    public static final int notification_right_icon_size = 0x7f07035f;
    public static final int notification_right_side_padding_top = 0x7f070360;
    public static final int notification_small_icon_background_padding = 0x7f070361;
    public static final int notification_small_icon_size_as_large = 0x7f070362;
    public static final int notification_subtext_size = 0x7f070363;
    public static final int notification_top_pad = 0x7f070364;
    public static final int notification_top_pad_large_text = 0x7f070365;
  }

  public static final class drawable {
    private drawable() { }

    public static final int notification_action_background = 0x7f0800ee;
    public static final int notification_bg = 0x7f0800ef;
    public static final int notification_bg_low = 0x7f0800f0;
    public static final int notification_bg_low_normal = 0x7f0800f1;
    public static final int notification_bg_low_pressed = 0x7f0800f2;
    public static final int notification_bg_normal = 0x7f0800f3;
    public static final int notification_bg_normal_pressed = 0x7f0800f4;
    public static final int notification_icon_background = 0x7f0800f5;
    public static final int notification_template_icon_bg = 0x7f0800f6;
    public static final int notification_template_icon_low_bg = 0x7f0800f7;
    public static final int notification_tile_bg = 0x7f0800f8;
    public static final int notify_panel_notification_icon_bg = 0x7f0800f9;
  }

  public static final class id {
    private id() { }

    public static final int action_container = 0x7f09002f;
    public static final int action_divider = 0x7f090031;
    public static final int action_image = 0x7f090032;
    public static final int action_text = 0x7f090038;
    public static final int actions = 0x7f090039;
    public static final int async = 0x7f090051;
    public static final int blocking = 0x7f090056;
    public static final int chronometer = 0x7f090074;
    public static final int forever = 0x7f0900b9;
    public static final int icon = 0x7f0900cc;
    public static final int icon_group = 0x7f0900cd;
    public static final int info = 0x7f09010c;
    public static final int italic = 0x7f09010e;
    public static final int line1 = 0x7f090115;
    public static final int line3 = 0x7f090116;
    public static final int normal = 0x7f09013d;
    public static final int notification_background = 0x7f09013e;
    public static final int notification_main_column = 0x7f09013f;
    public static final int notification_main_column_container = 0x7f090140;
    public static final int right_icon = 0x7f090163;
    public static final int right_side = 0x7f090164;
    public static final int tag_transition_group = 0x7f0901ef;
    public static final int text = 0x7f0901f2;
    public static final int text2 = 0x7f0901f3;
    public static final int time = 0x7f0901fc;
    public static final int title = 0x7f0901fd;
  }

  public static final class integer {
    private integer() { }

    public static final int status_bar_notification_info_maxnum = 0x7f0a000f;
  }

  public static final class layout {
    private layout() { }

    public static final int notification_action = 0x7f0c0060;
    public static final int notification_action_tombstone = 0x7f0c0061;
    public static final int notification_template_custom_big = 0x7f0c0068;
    public static final int notification_template_icon_group = 0x7f0c0069;
    public static final int notification_template_part_chronometer = 0x7f0c006d;
    public static final int notification_template_part_time = 0x7f0c006e;
  }

  public static final class string {
    private string() { }

    public static final int status_bar_notification_info_overflow = 0x7f1000c4;
  }

  public static final class style {
    private style() { }

    public static final int TextAppearance_Compat_Notification = 0x7f110120;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f110121;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110123;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f110126;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f110128;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1101d3;
    public static final int Widget_Compat_NotificationActionText = 0x7f1101d4;
  }

  public static final class styleable {
    private styleable() { }

    public static final int[] FontFamily = { 0x7f0400e9, 0x7f0400ea, 0x7f0400eb, 0x7f0400ec, 0x7f0400ed, 0x7f0400ee };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 0x7f0400e7, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1, 0x7f040232 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
  }
}
