package my.widget;

/**
 * Marks the home-screen widget providers. ToolBoxWidget uses no members through it.
 */
public interface Widget {
}
