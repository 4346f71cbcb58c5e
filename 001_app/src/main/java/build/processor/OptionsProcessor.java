/*
 * Annotation processor that declares the options "debug" and "verify" and generates nothing.
 * process always returns true, which claims the annotations of every round so no later processor
 * is asked to handle them.
 */
package build.processor;

import com.google.common.collect.HashMultimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedOptions;
import javax.lang.model.element.TypeElement;

@SupportedOptions({"debug", "verify"})
public final class OptionsProcessor extends AbstractProcessor
{
	public OptionsProcessor()
	{
		Collections.synchronizedList(new ArrayList<>());
		HashMultimap.create();
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment)
	{
		return true;
	}
}
