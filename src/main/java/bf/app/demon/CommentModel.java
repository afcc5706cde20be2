package bf.app.demon;

/**
 * A comment row: the same fields and item types as a point history row (PointModel).
 */
public class CommentModel extends PointModel {
}
