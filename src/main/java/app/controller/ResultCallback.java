package app.controller;

/**
 * Reports a result code with page number, module and templete name.
 */
public interface ResultCallback {

    void onResult(int result, int pageNum, String moduleName, String templeteName);
}
