/*
 * Five states a task can be in; only the constants are declared.
 */
package app.bitmap.render;

public enum TaskState
{
    INITIALIZED,
    ISRUNNING,
    CANCELLED,
    COMPLETE,
    DETACHEDFROMWINDOW
}
