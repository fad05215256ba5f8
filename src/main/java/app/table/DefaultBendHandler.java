package app.table;

/**
 * The bend handler of the default router.
 */
class DefaultBendHandler implements BendHandler {
}
