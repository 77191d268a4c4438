/*
 * Network payload carrying a map centre and a list of tiles. The codec writes the two centre ints,
 * then the tile count through method_10804, then each tile's fields in a fixed order. Decoding
 * reads them back in that same order and returns an unmodifiable tile list.
 */
package com.cynonex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CartanMapPayload(int centerX, int centerZ, List<MapTile> tiles) implements class_8710 {
   public static final class_8710.class_9154<CartanMapPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("cynonex", "map"));
   public static final class_9139<class_9129, CartanMapPayload> CODEC = new class_9139<class_9129, CartanMapPayload>() {
      public CartanMapPayload decode(class_9129 buffer) {
         int centerX = buffer.readInt();
         int centerZ = buffer.readInt();
         // Clamps the claimed count to 0..225, so a value of 300 reads 225 tiles and a negative
         // value reads none.
         int count = Math.max(0, Math.min(buffer.method_10816(), 225));
         List<MapTile> tiles = new ArrayList<>(count);

         for(int index = 0; index < count; ++index) {
            // Java evaluates the arguments left to right, so the reads follow the write order x,
            // z, resource, token, ownerRgb, flags.
            tiles.add(new MapTile(buffer.readInt(), buffer.readInt(), buffer.readByte(), buffer.readByte(), buffer.readInt(), buffer.method_10816()));
         }

         return new CartanMapPayload(centerX, centerZ, List.copyOf(tiles));
      }

      public void encode(class_9129 buffer, CartanMapPayload payload) {
         buffer.method_53002(payload.centerX);
         buffer.method_53002(payload.centerZ);
         buffer.method_10804(payload.tiles.size());
         for (MapTile tile : payload.tiles) {
            buffer.method_53002(tile.x());
            buffer.method_53002(tile.z());
            buffer.method_52997(tile.resource());
            buffer.method_52997(tile.token());
            buffer.method_53002(tile.ownerRgb());
            buffer.method_10804(tile.flags());
         }

      }
   };

   public class_8710.class_9154<CartanMapPayload> method_56479() {
      return TYPE;
   }

   /**
    * resource and token travel as single bytes; flags uses the same variable-length encoding as
    * the tile count.
    */
   public record MapTile(int x, int z, byte resource, byte token, int ownerRgb, int flags) {
   }
}
