package base.lib.res.data.template;

/**
 * A collage template, as an editing session (app.editor.EditorState) holds it. The collage
 * editor that fills it is not in the tree; the session only keeps the reference.
 */
public class TemplateRes {
}
