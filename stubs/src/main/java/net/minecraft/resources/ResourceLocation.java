// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

/**
 * A namespace:path id built with no character check, where Minecraft throws on invalid characters.
 */
public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(final String namespace, final String path) {
        return new ResourceLocation(namespace, path);
    }

    /** "ns:path", or "path" in the minecraft namespace. */
    public static ResourceLocation parse(final String id) {
        final int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id)
            : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
