/*
 * Exports a puzzle to a vector or raster file, with the backend chosen by the filename's
 * extension. For page formats the canvas size is worked out from the physical size plus the
 * margins. FreeHEP properties set text-as-shapes, page layout, compression and, optionally, CMYK
 * color writers. The global text-as-curves flag of TextRenderer is switched on only while the
 * puzzle renders. A WMF request first writes EMF, which an external tool converts on Windows.
 */
package cz.dradaro.cwdstudio.graphics;

import cz.dradaro.cwdstudio.common.size.PhysicalDimension;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.ImageGraphics2D;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.pdf.ExtPDFGraphics2D;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsio.ps.AbstractPSGraphics2D;
import org.freehep.graphicsio.ps.EPSGraphics2D;
import org.freehep.graphicsio.ps.ExtEPSGraphics2D;
import org.freehep.graphicsio.ps.ExtPSGraphics;
import org.freehep.graphicsio.ps.ExtPSGraphics2D;
import org.freehep.graphicsio.ps.PSGraphics2D;
import org.freehep.graphicsio.svg.ExtSVGGraphics2D;
import org.freehep.graphicsio.svg.SVGGraphics2D;

public class PuzzleGraphicExport {

	/**
	 * Written into each export as the creator metadata.
	 */
	static String EXPORT_CREATOR = "CwdStudio";
		
	/**
	 * The caller's size object is overwritten for ps, eps, emf, wmf and pdf; for svg and raster
	 * formats it is used as given.
	 */
	public static void export(Puzzle puzzle, String filename, Dimension size, PhysicalDimension physicalSize, 
			Insets margin, boolean textAsCurves, boolean useCMYK, int compressQuality, boolean progressive, String encoding) throws IOException {

		VectorGraphics graphics = null;
        // Matching is case-sensitive, so "PDF" matches no branch and ends in the unsupported-type
        // exception.
        String ext = FileUtils.getExtension(filename);
        File file = new File(filename);
        Properties prop = new Properties();

		if(ext.equals("ps")) {
			// The width is the margins plus the physical width converted at 72; the int cast
			// truncates, so 10+10+283.46 gives 303.
			size.width = (int)(margin.left+margin.right+
					physicalSize.getWidthUnit().toPixels(physicalSize.getWidth(), 72));
			size.height = (int)(margin.top+margin.bottom+
					physicalSize.getHeightUnit().toPixels(physicalSize.getHeight(), 72));
			graphics = new ExtPSGraphics2D(file,size);
			prop.setProperty(PSGraphics2D.TEXT_AS_SHAPES,Boolean.toString(textAsCurves));
			// cannot use automatic page setting for PS graphics for correct page size
			prop.setProperty(PSGraphics2D.FIT_TO_PAGE,Boolean.toString(false));
			// Zero page margins, because the margin is already part of the canvas size.
			prop.setProperty(PSGraphics2D.PAGE_MARGINS,"0, 0, 0, 0");
        }
		if(ext.equals("eps")) {
			size.width = (int)(margin.left+margin.right+
					physicalSize.getWidthUnit().toPixels(physicalSize.getWidth(), 72));
			size.height = (int)(margin.top+margin.bottom+
					physicalSize.getHeightUnit().toPixels(physicalSize.getHeight(), 72));
			graphics = new ExtEPSGraphics2D(file,size);
			prop.setProperty(EPSGraphics2D.TEXT_AS_SHAPES,Boolean.toString(textAsCurves));
			// cannot use automatic page setting for PS graphics for correct page size
			prop.setProperty(EPSGraphics2D.FIT_TO_PAGE,Boolean.toString(false));
			prop.setProperty(EPSGraphics2D.PAGE_MARGINS,"0, 0, 0, 0");
		}
		if (ext.equals("svg")) {
			// SVG keeps the pixel size and records the physical size as width and height
			// properties with CSS unit strings.
			graphics = new ExtSVGGraphics2D(file,size);
			((ExtSVGGraphics2D)graphics).setEncoding(encoding);
			prop.setProperty(SVGGraphics2D.TEXT_AS_SHAPES,Boolean.toString(textAsCurves));
			prop.setProperty(ExtSVGGraphics2D.IMAGE_WIDTH,Double.toString(physicalSize.getWidth()));
			prop.setProperty(ExtSVGGraphics2D.IMAGE_HEIGHT,Double.toString(physicalSize.getHeight()));
			prop.setProperty(ExtSVGGraphics2D.WIDTH_UNIT,physicalSize.getWidthUnit().getCSSUnit());
			prop.setProperty(ExtSVGGraphics2D.HEIGHT_UNIT,physicalSize.getHeightUnit().getCSSUnit());
		}
		if (ext.equals("emf") || ext.equals("wmf")) {
			size.width = (int)(margin.left+margin.right+
					physicalSize.getWidthUnit().toPixels(physicalSize.getWidth(), 72));
			size.height = (int)(margin.top+margin.bottom+
					physicalSize.getHeightUnit().toPixels(physicalSize.getHeight(), 72));
			if (ext.equals("wmf")) {
				// FreeHEP writes EMF, so output goes to a sibling .emf file that is converted
				// afterwards.
				file = new File(FileUtils.changeExtension(filename, "emf"));
			}
			graphics = new EMFGraphics2D(file,size);
			prop.setProperty(EMFGraphics2D.TEXT_AS_SHAPES,Boolean.toString(textAsCurves));
        }
		if (ext.equals("pdf")) {
			size.width = (int)(margin.left+margin.right+
					physicalSize.getWidthUnit().toPixels(physicalSize.getWidth(), 72));
			size.height = (int)(margin.top+margin.bottom+
					physicalSize.getHeightUnit().toPixels(physicalSize.getHeight(), 72));
			graphics = new ExtPDFGraphics2D(file,size);
			prop.setProperty(PDFGraphics2D.TEXT_AS_SHAPES,Boolean.toString(textAsCurves));
			// custom size calculate to pixels, cannot use automatic page setting for correct page size
			prop.setProperty(PDFGraphics2D.FIT_TO_PAGE,Boolean.toString(false));
			prop.setProperty(PDFGraphics2D.PAGE_SIZE,PDFGraphics2D.CUSTOM_PAGE_SIZE);
			// The custom page is the computed canvas size, so the page matches the puzzle plus its
			// margins exactly.
			prop.setProperty(PDFGraphics2D.CUSTOM_PAGE_SIZE,size.width+", "+size.height);
			prop.setProperty(PDFGraphics2D.PAGE_MARGINS,"0, 0, 0, 0");
        }
		if (ext.matches("^(png|gif|jpg|jpeg|bmp)$")) {
			graphics = new ImageGraphics2D(file,size,ext);
		}

		// The extensions exclude each other, so at most one branch sets graphics and null means no
		// format matched.
		if (graphics==null) throw new IllegalArgumentException("Unsupported file type");

		graphics.setCreator(EXPORT_CREATOR);
		if (ext.matches("^(jpg|jpeg)$"))
			prop.setProperty(".CompressQuality", Double.toString(compressQuality/100.));
		if (ext.matches("^(jpg|jpeg|gif|png)$"))
			prop.setProperty(".Progressive", Boolean.toString(progressive));

		// EMF and raster backends get no CMYK writer and keep their default color handling.
		if (useCMYK) {
			if (graphics instanceof AbstractPSGraphics2D) {
				((ExtPSGraphics)graphics).setColorWriter(new PSColorWriter_CMYK_RGB());
			}
			if (graphics instanceof SVGGraphics2D) {
				((ExtSVGGraphics2D)graphics).setColorWriter(new SVGColorWriter_CMYK_RGB());
			}
			if (graphics instanceof PDFGraphics2D) {
				((ExtPDFGraphics2D)graphics).setColorWriter(new PDFColorWriter_CMYK_RGB());
			}
		}

		// Properties must be in place before startExport begins writing the file.
		graphics.setProperties(prop);
		
		// The text-as-curves setting is global, so the previous value is saved and put back after
		// rendering.
		boolean oldTextAsCurves = TextRenderer.isRenderTextAsCurves();
		TextRenderer.setRenderTextAsCurves(textAsCurves);
		
		graphics.startExport();
		puzzle.render((Graphics2D)graphics, size, margin);
		graphics.endExport();
		
		TextRenderer.setRenderTextAsCurves(oldTextAsCurves);
		
		// exported as EMF, but WMF required, so convert EMF->WMF...
		if (ext.equals("wmf") && System.getProperty("os.name").contains("Windows")) {
			// The conversion runs only on Windows and only when the tool exists; otherwise just
			// the .emf file remains.
			if (Config.EMF2WMF_TOOL.exists()) {
				String[] cmd = new String[] {Config.EMF2WMF_TOOL.getAbsolutePath(),file.getAbsolutePath()};
		        Process process = Runtime.getRuntime().exec(cmd);
				try {
					// Exit code 0 means the tool succeeded, so the intermediate EMF is deleted;
					// any other code raises an IOException.
					if (process.waitFor()==0) {
						// successful converted, delete temporary exported EMF file
						if (!file.delete()) {
							System.err.println("WARNING: Exported EMF file could not be deleted!");
						}
					} else {
						throw new IOException("EMF to WMF conversion failed");
					}
				} catch (InterruptedException e) {
					// An interrupted wait is printed and not rethrown, and the EMF file is left in
					// place.
					e.printStackTrace();
				}
			}
		}

	}
	
}
