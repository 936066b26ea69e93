package gg.solvenor.diamondhitbox;

/**
 * Appel par nom des outils optionnels : une classe absente de cette
 * distribution est ignorée sans faire échouer le démarrage du mod.
 */
public final class Tools {

    private Tools() {}

    /** Appelle la méthode statique publique sans argument {@code methodName} de {@code className}, si la classe existe. */
    public static void call(final String className, final String methodName) {
        Class<?> tool;
        try {
            tool = Class.forName(className);
        } catch (ClassNotFoundException e) {
            DiamondHitbox.LOGGER.debug("Outil absent : {}", className);
            return;
        }
        try {
            tool.getMethod(methodName).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Outil " + className + "." + methodName + " en échec", e);
        }
    }
}
