package unnamed;

import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.writer.io.MemoryDataStore;
import org.jf.dexlib2.writer.pool.DexPool;

import java.io.IOException;
import java.util.Collection;

/**
 * A dex being put together from classes (dexlib2's DexPool). The three reference tables grow as
 * classes come in.
 */
public final class DexSection {
	final DexPool pool;
	public final Collection<?> methodRefs;
	public final Collection<?> fieldRefs;
	public final Collection<?> typeRefs;
	/** Set, DexAssembler puts each class in through its smali text instead of as it is. */
	public boolean modified;

	DexSection(Opcodes opcodes) {
		pool = new DexPool(opcodes);
		methodRefs = pool.methodSection.getItems();
		fieldRefs = pool.fieldSection.getItems();
		typeRefs = pool.typeSection.getItems();
	}

	public void merge(DexItem item) {
		pool.internClass(item.def);
	}

	public void writeTo(DexOutput out) throws IOException {
		MemoryDataStore store = new MemoryDataStore();
		pool.writeTo(store);
		out.data = store.getBuffer();
		out.length = store.getSize();
	}
}
