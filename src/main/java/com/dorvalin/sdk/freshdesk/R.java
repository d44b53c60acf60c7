package com.dorvalin.sdk.freshdesk;

public final class R {
  private R() {
  }

  public static final class color {
    public static int E900 = 2131099648;

    public static int black = 2131099682;

    public static int black_overlay = 2131099683;

    public static int purple_200 = 2131100419;

    public static int purple_700 = 2131100420;

    public static int teal_200 = 2131100532;

    public static int teal_700 = 2131100533;

    public static int white = 2131100538;

    private color() {
    }
  }

  public static final class drawable {
    public static int bg_retry_button = 2131230843;

    public static int ic_launcher_background = 2131230976;

    public static int ic_launcher_foreground = 2131230977;

    public static int ic_no_network = 2131230989;

    public static int ic_something_went_wrong = 2131230993;

    private drawable() {
    }
  }

  public static final class id {
    public static int flWebViewContainer = 2131296471;

    public static int navigationBar = 2131296596;

    public static int progressBar = 2131296655;

    public static int rootContainer = 2131296668;

    public static int statusBar = 2131297130;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_web_widget = 2131492892;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623938;

    public static int ic_launcher_round = 2131623939;

    private mipmap() {
    }
  }

  public static final class string {
    public static int account_suspend_message = 2131755051;

    public static int app_name = 2131755055;

    public static int choose_an_action = 2131755074;

    public static int err_no_network = 2131755090;

    public static int fd_sdk_support_message_title = 2131755096;

    public static int network_name_err = 2131755209;

    public static int properties_update_jwt_enforced_error = 2131755218;

    public static int reset_user_failed = 2131755220;

    public static int reset_user_success = 2131755221;

    public static int retry = 2131755222;

    private string() {
    }
  }

  /**
   * The namespace used by the {@code <style>} resources.
   */
  public static final class style {
    public static int Theme_Sdk = 2131821182;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    public static int file_provider_paths = 2131951618;

    private xml() {
    }
  }
}
