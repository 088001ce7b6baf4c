package unnamed;

import java.util.List;

/**
 * Puts every class of a parsed dex into a new one, through baksmali and smali when the section is
 * marked modified.
 */
final class DexAssembler {
	final DexFileParser parser;
	final DexSection section;

	DexAssembler(DexFileParser parser) {
		this.parser = parser;
		section = new DexSection(parser.file.getOpcodes());
	}

	void assemble(DexSection section, DexDecompileJob.Listener listener) throws Exception {
		List<DexItem> items = parser.items();
		for (int i = 0; i < items.size(); i++) {
			DexItem item = items.get(i);
			if (section.modified) {
				DexCompiler.compile(SmaliText.of(item.def), section, DexOptions.DEFAULT);
			} else {
				section.merge(item);
			}
			listener.onProgress((i + 1) * 100 / items.size());
		}
	}
}
