package io.cyvodor.common.banner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID;
  public static final String BUILD_TYPE;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static boolean enabled;
  public static final String VERSION_NAME;

  // Decodes the XOR-encoded constants; each part after the first is prefixed by its length
  static {
    String[] values = new String[3];
    String encoded = "";
    int length = encoded.length();
    int start = 0;
    int partLength = 7;
    int index = 0;
    while (true) {
      char[] chars = encoded.substring(start, start + partLength).toCharArray();
      int pos = 0;
      do {
        int key;
        switch (pos % 7) {
          case 0:
            key = 11;
            break;
          case 1:
            key = 67;
            break;
          case 2:
            key = 79;
            break;
          case 3:
            key = 42;
            break;
          case 4:
            key = 14;
            break;
          case 5:
            key = 64;
            break;
          default:
            key = 58;
            break;
        }
        chars[pos] = (char) (key ^ chars[pos]);
        pos++;
      } while (pos < chars.length);
      values[index++] = new String(chars).intern();
      int end = start + partLength;
      if (end >= length) {
        break;
      }
      partLength = encoded.charAt(end);
      start = end + 1;
    }
    APPLICATION_ID = values[1];
    VERSION_NAME = values[2];
    BUILD_TYPE = values[0];
  }
}
